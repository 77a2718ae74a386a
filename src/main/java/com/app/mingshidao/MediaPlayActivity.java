/*
 * Plays one video at a time with IjkMediaPlayer on a SurfaceView and steps through a list of
 * videos, while subclasses turn the rating, favourite and watch-count features on or off. In the
 * two list modes, each video's details are fetched through PlayVideoController, which calls back
 * into setPlayVideoInfoSuccess to start playback. The expert mode plays a URL directly and has no
 * details. A handler runnable refreshes the time labels and seek bar and enforces the trial limit.
 * stopPlay is the one reset point that clears per-video state before the next video loads.
 */
package com.app.mingshidao;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.CCPlayVideo;
import com.app.mingshidao.bean.CommonResponseBean;
import com.app.mingshidao.bean.CourseVideoBean;
import com.app.mingshidao.bean.CourseVideoListInfo;
import com.app.mingshidao.bean.PlayVideoInfo;
import com.app.mingshidao.bean.Video;
import com.app.mingshidao.bean.VideoBean;
import com.app.mingshidao.bean.VideoListInfo;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.IPlayVideoView;
import com.app.mingshidao.viewcontroller.PlayVideoController;

import java.io.IOException;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放页面的基类：PlayVideoActivity（课时/免费视频）和ExpertMediaPlayActivity（专家课程视频）。
 * 启动方式由子类放入的参数决定："videoList"(VideoListInfo)、"courseVideoList"(CourseVideoListInfo)、
 * "ccplayinfo"(CCPlayVideo)加"expertId"、"courseName"。
 * 服务器标记为试看(is_trial)的视频播放到free_time秒时停止，并提示购买该视频所属的课时。
 */
public abstract class MediaPlayActivity extends BaseActivity implements IPlayVideoView,
		View.OnClickListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
		IMediaPlayer.OnErrorListener, SurfaceHolder.Callback {

	/** 是否启用评分功能 */
	abstract boolean isEnablePFFunction();

	/** 是否启用收藏功能 */
	abstract boolean isEnableFavFunction();

	/** 是否启用观看数功能 */
	abstract boolean isEnableWatchNum();

	// 播放进度的刷新间隔(毫秒)
	private static final int PROGRESS_INTERVAL = 500;

	/**
	 * Created after the views and the player, because its callbacks lead into playVideoAt and
	 * startPlay, which use both.
	 */
	private PlayVideoController controller = null;
	private IjkMediaPlayer player = null;
	private Handler handler = new Handler();

	private TextView txt_title = null;
	private ImageView btnPlay = null;
	private TextView mediacontroller_time_current = null;
	private TextView mediacontroller_time_total = null;
	private SeekBar skbProgress = null;
	private ProgressBar bufferProgressBar = null;
	private View rll_fee_tip = null;
	private TextView txt_free_time_tip = null;
	private View rll_fav = null;
	private ImageView img_fav = null;
	private TextView txt_fav = null;
	private TextView txt_watch_num = null;
	private View ll_pl = null;
	private RatingBar room_ratingbar = null;
	private EditText edit_question = null;
	private Dialog feeTipDialog = null;

	// 播放列表：按启动方式二选一
	private List<VideoBean> videoList = null;
	private List<Video> courseVideoList = null;
	/**
	 * Index into whichever list is set. It stays 0 in expert mode, where both lists are null and
	 * the previous/next buttons only show toasts.
	 */
	private int curIdx = 0;

	// 当前视频的详情(专家视频没有)
	private PlayVideoInfo playVideoInfo = null;
	/**
	 * Sent with a question. In expert mode it comes from the extras; otherwise each video's
	 * details overwrite it.
	 */
	private int expertId = 0;
	/**
	 * Last value set on the rating bar, cut to whole stars (3.5 becomes 3), and sent when the user
	 * submits.
	 */
	private int mark = 0;
	/**
	 * Mirrors the favourite icon so a tap knows whether to call favVideo or unFavVideo.
	 */
	private boolean isFav = false;
	// 已去购买当前视频所属的课时
	private boolean isBuying = false;

	// 刷新播放进度，试看视频到free_time时停止
	private Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			// Checks run only while playing, but the runnable reposts itself either way, so the
			// loop keeps running through pauses until it is removed.
			if (player != null && player.isPlaying()) {
				long position = player.getCurrentPosition();
				// The check runs every 500 ms, so with free_time 30 playback stops somewhere
				// between 30000 and about 30500 ms. Returning here skips the repost and ends the
				// loop.
				if (isTrialLimited() && position >= getFreeTimeMs()) {
					stopAtFreeTime();
					return;
				}
				showPlayProgress(position);
			}
			handler.postDelayed(this, PROGRESS_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_play);
		findViewById();
		setListener();
		initPlayer();
		controller = new PlayVideoController(this, this);

		Bundle extras = getIntent().getExtras();
		VideoListInfo videoListInfo = (VideoListInfo) extras.getSerializable("videoList");
		CourseVideoListInfo courseVideoListInfo = (CourseVideoListInfo) extras
				.getSerializable("courseVideoList");
		CCPlayVideo ccPlayVideo = (CCPlayVideo) extras.getSerializable("ccplayinfo");
		// Only the first non-null extra, in this order, decides the mode.
		if (videoListInfo != null) {
			// 视频列表：从选中的视频开始播放
			videoList = videoListInfo.getVideoList();
			playVideoAt(videoListInfo.getCurIdx());
		} else if (courseVideoListInfo != null) {
			// 课程列表：先获取选中课程的视频列表，再播放(setCousreVideoList)
			CourseVideoBean courseVideoBean = courseVideoListInfo.getVideoList().get(
					courseVideoListInfo.getCurIdx());
			txt_title.setText(courseVideoBean.getCourse_name());
			// The title is the course's own. Playback waits for setCousreVideoList, which starts
			// at the course's first video.
			controller.startGetCourseVideoList(courseVideoBean.getCourse_id());
		} else if (ccPlayVideo != null) {
			// 专家课程视频
			expertId = extras.getInt("expertId", 0);
			txt_title.setText(extras.getString("courseName"));
			// No details are fetched in this mode, so playVideoInfo stays null: there is no trial
			// limit, and favourite and rating taps do nothing.
			startPlay(ccPlayVideo.getPlay_url());
		}
	}

	private void findViewById() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		SurfaceView playerSurfaceView = (SurfaceView) findViewById(R.id.playerSurfaceView);
		// Lets surfaceCreated attach the display once the surface is ready.
		playerSurfaceView.getHolder().addCallback(this);
		btnPlay = (ImageView) findViewById(R.id.btnPlay);
		mediacontroller_time_current = (TextView) findViewById(R.id.mediacontroller_time_current);
		mediacontroller_time_total = (TextView) findViewById(R.id.mediacontroller_time_total);
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		bufferProgressBar = (ProgressBar) findViewById(R.id.bufferProgressBar);
		rll_fee_tip = findViewById(R.id.rll_fee_tip);
		txt_free_time_tip = (TextView) findViewById(R.id.txt_free_time_tip);
		rll_fav = findViewById(R.id.rll_fav);
		img_fav = (ImageView) findViewById(R.id.img_fav);
		txt_fav = (TextView) findViewById(R.id.txt_fav);
		txt_watch_num = (TextView) findViewById(R.id.txt_watch_num);
		ll_pl = findViewById(R.id.ll_pl);
		room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
		edit_question = (EditText) findViewById(R.id.edit_question);

		// 子类关闭的功能不显示
		rll_fav.setVisibility(isEnableFavFunction() ? View.VISIBLE : View.GONE);
		txt_watch_num.setVisibility(isEnableWatchNum() ? View.VISIBLE : View.GONE);
		ll_pl.setVisibility(isEnablePFFunction() ? View.VISIBLE : View.GONE);
	}

	private void setListener() {
		findViewById(R.id.rll_image_back).setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		rll_fee_tip.setOnClickListener(this);
		rll_fav.setOnClickListener(this);
		findViewById(R.id.btn_pre_video).setOnClickListener(this);
		findViewById(R.id.btn_next_video).setOnClickListener(this);
		findViewById(R.id.txt_submit).setOnClickListener(this);
		((Button) findViewById(R.id.btn_send_msg)).setOnClickListener(this);
		room_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast truncates, so half stars are dropped before sending.
				mark = (int) rating;
			}
		});
		skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 时长未知时不能拖动；拖过试看时间的，下次刷新进度时停止
				if (player != null && player.getDuration() > 0) {
					// Progress is in milliseconds, because showPlayProgress sets the bar's max to
					// the duration.
					player.seekTo(seekBar.getProgress());
				}
			}
		});
	}

	private void initPlayer() {
		player = new IjkMediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setScreenOnWhilePlaying(true);
	}

	/**
	 * Returns zero in expert mode, which makes the next-button check (0 < -1) fail.
	 */
	private int getVideoCount() {
		if (videoList != null) {
			return videoList.size();
		}
		if (courseVideoList != null) {
			return courseVideoList.size();
		}
		return 0;
	}

	/**
	 * 播放列表中的第idx个视频：先获取视频详情(setPlayVideoInfoSuccess)
	 */
	private void playVideoAt(int idx) {
		// Set before the request so the buttons and onRestart refer to the video now loading.
		curIdx = idx;
		// Clears the previous video's details, so its trial limit and fee banner don't carry over
		// while the new details load.
		stopPlay();
		if (videoList != null) {
			txt_title.setText(videoList.get(idx).getCourse_name());
			controller.startGetVideoList(videoList.get(idx).getVideo_id());
		} else {
			controller.startGetVideoList(courseVideoList.get(idx).getVideo_id());
		}
	}

	/**
	 * Preparation is asynchronous. The spinner stays until onPrepared or onError hides it, and
	 * onPrepared starts playback.
	 */
	private void startPlay(String url) {
		if (url == null) {
			showToast("暂无视频");
			return;
		}
		bufferProgressBar.setVisibility(View.VISIBLE);
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IOException e) {
			showToast("视频加载失败");
		}
	}

	private void stopPlay() {
		handler.removeCallbacks(progressRunnable);
		// Drops the old source so the next setDataSource can follow.
		player.reset();
		playVideoInfo = null;
		isBuying = false;
		rll_fee_tip.setVisibility(View.GONE);
		txt_watch_num.setText("");
		btnPlay.setImageResource(R.drawable.btn_play);
		// With the player reset, the duration is not positive, so the labels and bar go back to
		// zero.
		showPlayProgress(0);
	}

	// 服务器标记为试看的视频只能播放free_time秒
	private boolean isTrialLimited() {
		return playVideoInfo != null && playVideoInfo.getIs_trial() == 1;
	}

	/**
	 * Converts seconds to ms: free_time 90 gives 90000, shown as 01:30. Call it only when
	 * isTrialLimited is true, since it reads playVideoInfo.
	 */
	private long getFreeTimeMs() {
		return playVideoInfo.getFree_time() * 1000L;
	}

	// 试看时间到：停止播放并提示购买
	private void stopAtFreeTime() {
		player.pause();
		btnPlay.setImageResource(R.drawable.btn_play);
		// Snaps the display to exactly the limit, which hides the up-to-500 ms overshoot.
		showPlayProgress(getFreeTimeMs());
		showFeeTipDialog();
	}

	private void showFeeTipDialog() {
		// Prevents a second dialog from stacking when the runnable and a tap both ask for one.
		if (feeTipDialog != null && feeTipDialog.isShowing()) {
			return;
		}
		feeTipDialog = new Dialog(this, R.style.commonDialog);
		feeTipDialog.setContentView(R.layout.pay_fee_tip_dialog);
		feeTipDialog.findViewById(R.id.img_close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				feeTipDialog.dismiss();
			}
		});
		feeTipDialog.findViewById(R.id.txt_goto_fee).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				feeTipDialog.dismiss();
				// 购买正在播放的视频所属的课时
				isBuying = true;
				controller.createPlayVideoRequest(playVideoInfo.getLesson_id());
			}
		});
		feeTipDialog.show();
	}

	private void showPlayProgress(long position) {
		long duration = player.getDuration();
		mediacontroller_time_current.setText(formatTime(position));
		mediacontroller_time_total.setText(formatTime(duration));
		// Before preparation the duration is not positive, so max and progress are both 0 instead
		// of a bad cast.
		skbProgress.setMax(duration > 0 ? (int) duration : 0);
		skbProgress.setProgress(duration > 0 ? (int) position : 0);
	}

	private String formatTime(long ms) {
		long seconds = ms / 1000;
		// Minutes are not wrapped into hours: 3725000 ms is 3725 s and prints 62:05.
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	private void switchPlayState() {
		if (player.isPlaying()) {
			player.pause();
			btnPlay.setImageResource(R.drawable.btn_play);
		} else if (isTrialLimited() && player.getCurrentPosition() >= getFreeTimeMs()) {
			showFeeTipDialog();
		} else {
			try {
				player.start();
			} catch (IllegalStateException e) {
				// 视频尚未加载完成
				return;
			}
			btnPlay.setImageResource(R.drawable.btn_pause);
			// Removing first means repeated starts never run two progress loops.
			handler.removeCallbacks(progressRunnable);
			handler.post(progressRunnable);
		}
	}

	// 提交评分
	private void sendPFRequest() {
		// In expert mode there are no details, so no rating is sent.
		if (playVideoInfo == null) {
			return;
		}
		ServerInterface.videoComment(this, ServerUrlConfig.token, playVideoInfo.getVideo_id(), mark,
				new ServerInterface.ServerAskCallBack() {
					@Override
					public void onSuccess(String response) {
						CommonResponseBean commonResponseBean = JSON.parseObject(response,
								CommonResponseBean.class);
						if (commonResponseBean.getError_code() == 0) {
							showToast("评分成功");
						} else if (CommonUtils.isTokenInValid(commonResponseBean.getError_code())) {
							ServerUrlConfig.clearLoginToken();
							showToast("请重新登录");
						} else {
							showToast(commonResponseBean.getError_message());
						}
					}

					@Override
					public void onFaild(String msg) {
						showNetworkFaildToast();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.btnPlay:
			switchPlayState();
			break;
		case R.id.rll_fee_tip:
			showFeeTipDialog();
			break;
		case R.id.rll_fav:
			// Ignored until the details have loaded.
			if (playVideoInfo != null) {
				if (isFav) {
					controller.unFavVideo(playVideoInfo.getVideo_id());
				} else {
					controller.favVideo(playVideoInfo.getVideo_id());
				}
			}
			break;
		case R.id.btn_pre_video:
			if (curIdx > 0) {
				playVideoAt(curIdx - 1);
			} else {
				showToast("已经是第一个视频");
			}
			break;
		case R.id.btn_next_video:
			if (curIdx < getVideoCount() - 1) {
				playVideoAt(curIdx + 1);
			} else {
				showToast("已经是最后一个视频");
			}
			break;
		case R.id.txt_submit:
			sendPFRequest();
			break;
		case R.id.btn_send_msg:
			controller.sendQuestion(expertId);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only pauses; the progress loop keeps posting but updates nothing while paused.
		if (player.isPlaying()) {
			player.pause();
			btnPlay.setImageResource(R.drawable.btn_play);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从购买页面返回：重新获取视频详情，已支付的课时不再试看
		if (isBuying) {
			// playVideoAt's stopPlay also clears isBuying, so each purchase attempt triggers one
			// reload.
			playVideoAt(curIdx);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callbacks before release stops the runnable from querying a released
		// player.
		handler.removeCallbacks(progressRunnable);
		player.release();
	}

	/**
	 * 以下是IPlayVideoView的接口函数
	 */
	@Override
	public void setPlayVideoInfoSuccess(PlayVideoInfo info) {
		playVideoInfo = info;
		// Overwrites any expertId taken from the extras with the one for this video.
		expertId = info.getExpert_id();
		if (isEnableWatchNum()) {
			// The watch request goes out every time details arrive, including the reload after
			// buying.
			txt_watch_num.setText(info.getWatch_num() + "次播放");
			controller.sendWatchVideoRequest(info.getVideo_id());
		}
		if (isEnableFavFunction()) {
			setFavState(info.getFavro_flag() == 1);
		}
		if (isEnablePFFunction()) {
			room_ratingbar.setRating(info.getMarks());
		}
		// Works here because playVideoInfo was just assigned above.
		if (isTrialLimited()) {
			txt_free_time_tip.setText("可试看" + formatTime(getFreeTimeMs()) + "，购买后观看完整视频");
			rll_fee_tip.setVisibility(View.VISIBLE);
		}
		// A missing ccvideo reaches startPlay as null, which shows the no-video toast instead of
		// loading.
		startPlay(info.getCcvideo() == null ? null : info.getCcvideo().getPlay_url());
	}

	@Override
	public void setFavState(boolean isFav) {
		this.isFav = isFav;
		img_fav.setImageResource(isFav ? R.drawable.icon_video_fav : R.drawable.icon_video_unfav);
		txt_fav.setText(isFav ? "已收藏" : "收藏");
	}

	@Override
	public void setCousreVideoList(List<Video> videoList) {
		courseVideoList = videoList;
		// Always starts from the course's first video.
		playVideoAt(0);
	}

	@Override
	public void setGetVideoFaild() {
		// Only hides the spinner. curIdx stays on the failed video, so previous/next still work
		// from it.
		bufferProgressBar.setVisibility(View.GONE);
	}

	@Override
	public String getQuestion() {
		return edit_question.getText().toString();
	}

	@Override
	public void sendQuestionSuccess() {
		edit_question.setText("");
	}

	/**
	 * 以下是播放器的回调
	 */
	@Override
	public void onPrepared(IMediaPlayer mp) {
		bufferProgressBar.setVisibility(View.GONE);
		// Autoplay: the player isn't playing yet, so this starts it and the progress loop, unless
		// a trial limit of 0 is already reached.
		switchPlayState();
	}

	@Override
	public void onCompletion(IMediaPlayer mp) {
		// Stops the refresh loop; the button goes back to its play icon.
		handler.removeCallbacks(progressRunnable);
		btnPlay.setImageResource(R.drawable.btn_play);
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		bufferProgressBar.setVisibility(View.GONE);
		showToast("视频播放失败");
		// Returning true reports the error as handled by this listener.
		return true;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaches the destroyed surface so the player stops drawing to it.
		player.setDisplay(null);
	}
}
