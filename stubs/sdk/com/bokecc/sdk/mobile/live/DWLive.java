// Stand-in for com.bokecc.sdk.mobile.live.DWLive (bokecc live SDK): joins a live room and plays its
// stream. The live service is not rebuilt: the room is always on air; startInit reports the room
// ready and playing to the listener on the main looper and hands the room's play URL to the player.
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DWLive {

	public enum PlayStatus {
		PLAYING
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final DWLiveListener mListener;
	private final IjkMediaPlayer mPlayer;
	private final String mPlayUrl;

	public DWLive(Context context, DWLiveListener listener, DocView docView, IjkMediaPlayer player,
			String userId, String roomId, String viewerName) {
		mListener = listener;
		mPlayer = player;
		mPlayUrl = "dwlive://" + userId + "/" + roomId;
	}

	/**
	 * Only onInitFinished, onLiveStatusChange and onException ever reach the listener here. Chat,
	 * question, notification and user-count events never come, unlike the live service.
	 */
	public void startInit(final SurfaceHolder holder) {
		mHandler.removeCallbacksAndMessages(null);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onInitFinished(new Viewer(), new RoomInfo(), 0);
				mPlayer.reset();
				mPlayer.setDisplay(holder);
				try {
					mPlayer.setDataSource(mPlayUrl);
				} catch (IOException e) {
					mListener.onException(new DWLiveException(e.getMessage()));
					return;
				}
				mPlayer.prepareAsync();
				mListener.onLiveStatusChange(PlayStatus.PLAYING);
			}
		});
	}

	public void stop() {
		mHandler.removeCallbacksAndMessages(null);
		mPlayer.stop();
	}
}
