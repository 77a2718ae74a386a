// Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer). No decoder or renderer is
// rebuilt: the player prepares (onPrepared posted on the main looper), starts, pauses and seeks, and
// reports its position from the time it has been playing; the duration is unknown (0), as for a
// live stream, so it never completes on its own.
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
	private OnCompletionListener mOnCompletionListener;
	private OnBufferingUpdateListener mOnBufferingUpdateListener;
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private OnErrorListener mOnErrorListener;

	@Override
	public void setDisplay(SurfaceHolder sh) {
		mSurfaceHolder = sh;
		updateSurfaceScreenOn();
	}

	@Override
	public void setDataSource(String path) throws IOException {
		if (mDataSource != null) {
			throw new IllegalStateException("setDataSource called in state other than idle");
		}
		mDataSource = path;
	}

	@Override
	public void prepareAsync() {
		if (mDataSource == null) {
			throw new IllegalStateException("prepareAsync called without a data source");
		}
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

	@Override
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

	@Override
	public void pause() {
		if (mPlaying) {
			mPositionMs = getCurrentPosition();
			mPlaying = false;
			updateSurfaceScreenOn();
		}
	}

	@Override
	public void stop() {
		pause();
		mPrepared = false;
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mScreenOnWhilePlaying = screenOn;
		updateSurfaceScreenOn();
	}

	private void updateSurfaceScreenOn() {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mPlaying);
		}
	}

	@Override
	public boolean isPlaying() {
		return mPlaying;
	}

	@Override
	public void seekTo(long msec) {
		mPositionMs = msec;
		mStartedAtMs = SystemClock.uptimeMillis();
	}

	@Override
	public long getCurrentPosition() {
		if (mPlaying) {
			return mPositionMs + SystemClock.uptimeMillis() - mStartedAtMs;
		}
		return mPositionMs;
	}

	@Override
	public long getDuration() {
		return 0;
	}

	@Override
	public void release() {
		reset();
		mSurfaceHolder = null;
		mOnPreparedListener = null;
		mOnCompletionListener = null;
		mOnBufferingUpdateListener = null;
		mOnVideoSizeChangedListener = null;
		mOnErrorListener = null;
	}

	@Override
	public void reset() {
		stop();
		mDataSource = null;
		mPositionMs = 0;
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}
}
