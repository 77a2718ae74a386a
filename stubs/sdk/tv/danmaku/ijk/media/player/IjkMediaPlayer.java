// Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer). No decoder or renderer is
// rebuilt: the player prepares (onPrepared posted on the main looper), starts, pauses and seeks, and
// reports its position from the time it has been playing; the duration is unknown (0), as for a
// live stream, so it never completes on its own; it reports no error, buffering or video size either.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private SurfaceHolder mSurfaceHolder;
	private boolean mScreenOnWhilePlaying;
	private String mDataSource;
	private boolean mPrepared;
	private boolean mPlaying;
	// Position (ms) when play last started or the player was last paused or sought.
	private long mPositionMs;
	private long mStartedAtMs;

	private OnPreparedListener mOnPreparedListener;

	/**
	 * The holder is kept only so the keep-screen-on flag can be set on it, whereas ijkplayer draws
	 * the decoded video onto this surface.
	 */
	public void setDisplay(SurfaceHolder sh) {
		mSurfaceHolder = sh;
		updateSurfaceScreenOn();
	}

	public void setDataSource(String path) throws IOException {
		if (mDataSource != null) {
			throw new IllegalStateException("setDataSource called in state other than idle");
		}
		mDataSource = path;
	}

	/**
	 * The data source is never opened, and onPrepared is posted even when no source was set,
	 * whereas ijkplayer opens the source before it reports prepared.
	 */
	public void prepareAsync() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mPrepared = true;
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
				}
			}
		});
	}

	public void start() {
		if (!mPrepared) {
			throw new IllegalStateException("start called before prepared");
		}
		if (!mPlaying) {
			mStartedAtMs = SystemClock.uptimeMillis();
			mPlaying = true;
			updateSurfaceScreenOn();
		}
	}

	public void pause() {
		if (mPlaying) {
			mPositionMs = getCurrentPosition();
			mPlaying = false;
			updateSurfaceScreenOn();
		}
	}

	public void stop() {
		pause();
		mPrepared = false;
		mHandler.removeCallbacksAndMessages(null);
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		mScreenOnWhilePlaying = screenOn;
		updateSurfaceScreenOn();
	}

	private void updateSurfaceScreenOn() {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mPlaying);
		}
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void seekTo(long msec) {
		mPositionMs = msec;
		mStartedAtMs = SystemClock.uptimeMillis();
	}

	public long getCurrentPosition() {
		if (mPlaying) {
			return mPositionMs + SystemClock.uptimeMillis() - mStartedAtMs;
		}
		return mPositionMs;
	}

	public long getDuration() {
		return 0;
	}

	public void release() {
		reset();
		mSurfaceHolder = null;
		mOnPreparedListener = null;
	}

	public void reset() {
		stop();
		mDataSource = null;
		mPositionMs = 0;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
	}

	public void setOnErrorListener(OnErrorListener listener) {
	}
}
