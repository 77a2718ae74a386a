/*
 * Shows one live course. The activity is started with a course id and name, asks
 * CourseVideoController for the video info, and receives it in setPlayVideoInfo. For a course that
 * is live (status 1), that method unlocks the comment area and builds a DWLive that drives the
 * DocView and an IjkMediaPlayer on the SurfaceView; otherwise it shows a tip. The user can rate,
 * send a question to the expert, share, and toggle a landscape layout. A user rating change arms a
 * 10-second timer that locks the rating bar, and leaving while it runs first submits the mark.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mingshidao.bean.CCLiveInfo;
import com.app.mingshidao.bean.LiveVideoInfo;
import com.app.mingshidao.umeng.Umeng;
import com.app.mingshidao.view.ILiveVideoView;
import com.app.mingshidao.viewcontroller.CourseVideoController;
import com.app.mingshidao.viewcontroller.LiveVideoController;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 直播视频界面
 */
public class LiveVideoActivity extends BaseActivity implements View.OnClickListener,
        ILiveVideoView, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, SurfaceHolder.Callback {
    // 启动直播界面
    public static void startActivity(int live_course_id, String courseName, Context packageContext) {
        // Both extras are read back under exactly these keys: live_course_id in onCreate (cast to
        // Integer) and courseName in initTitleInfo.
        Intent intent = new Intent();
        intent.setClass(packageContext, LiveVideoActivity.class);
        intent.putExtra("live_course_id", live_course_id);
        intent.putExtra("courseName", courseName);
        packageContext.startActivity(intent);
    }

    private RelativeLayout ll_showvideo = null;

    private RatingBar room_ratingbar;
    private Integer video_id;
    private SurfaceView sv;
    private Button btn_videochange;
    private DWLive dwLive;
    private DocView docView;
    private IjkMediaPlayer player;
    private SurfaceHolder holder;
    private int stopPosition = 0;
    private TextView txt_video_tip = null;
    private TextView txt_course_name = null;
    private LiveVideoInfo playVideoInfo = null;
    private ProgressBar loadingprogress = null;
    private EditText edit_question = null;
    private LinearLayout ll_video_share = null;
    private Button btn_send_msg = null;
    private UMSocialService mController;
    private boolean isFirstClickPlay = true;
    private boolean isLandscape = false;
    private boolean isHasPF = false;
    private WindowManager wm;
    private int w;
    private int h;
    private RelativeLayout rl;
    private float ratio;
    private int adjusted_h;

    private View free_common_video_title = null;
    /**
     * Handler built on the main thread during construction; it only schedules the rating-lock
     * runnable and is cleared in onDestroy and on exit.
     */
    private Handler handler = new Handler();
    /**
     * Stays 0 until setPlayVideoInfo copies the course's expert id; sending a question uses
     * whatever value is current.
     */
    private int expertId = 0;
    /**
     * True from the first user rating change until the runnable fires or the user leaves; both
     * exit paths use it to decide whether the mark must be sent first.
     */
    private boolean isRunPFTimer = false;
    private TextView txt_playvideo_null_tip = null;


    private CourseVideoController controller = null;
    /**
     * Last rating as an int; it also picks up the stored rating, because setRating in
     * setPFAreaSelect fires the change listener.
     */
    private int mark = 0;

    // 停止评分定时器，评分控件改为只读
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // From here the user can no longer change the rating; the window is 10 s measured from
            // the first change.
            room_ratingbar.setIsIndicator(true);
            isRunPFTimer = false;
        }
    };

    // 记录评分并启动评分定时器
    private RatingBar.OnRatingBarChangeListener barChangeListener = new RatingBar.OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // The cast truncates, e.g. 3.5 stars is stored as 3.
            mark = (int) rating;
            // The timer is armed only by the first change the user makes in each window (not by
            // showing the last rating). Later changes update mark but do not push the deadline back.
            if (!isRunPFTimer && fromUser) {
                isRunPFTimer = true;
                // Removing before posting keeps at most one pending lock runnable.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 10 * 1000);
            }
        }
    };


    // 显示课程名称
    private void initTitleInfo() {
        // Requires the activity to be started with extras, as startActivity above does.
        String courseName = (String) getIntent().getExtras().get("courseName");
        txt_course_name = (TextView) findViewById(R.id.txt_title);
        txt_course_name.setText(courseName);
    }

    // 显示上次评分信息
    private void setPFAreaSelect(int mark) {
        // setRating calls barChangeListener with fromUser false, so mark takes the stored value
        // without arming the timer.
        room_ratingbar.setRating(mark);
    }

    // 视频加载完成后
    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Called by the player once the stream is ready; the spinner stays until then.
        loadingprogress.setVisibility(View.GONE);
        player.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livevideo);
        video_id = (Integer) getIntent().getExtras().get("live_course_id");
        // Views must be found before setListener, initTitleInfo and adjustViewSize use them, and
        // the player must exist before the controller's info can reach startPlayVideo.
        findViewById();
        setListener();
        initTitleInfo();
        initPlayer();
        adjustViewSize();
        controller = new CourseVideoController(this, this);
        // The result comes back through the ILiveVideoView callbacks, mainly setPlayVideoInfo.
        controller.getVideoInfo(video_id);
    }

    private void initPlayer() {
        // The activity is every listener, so preparation, size changes, completion and errors all
        // come back to methods of this class.
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);

    }

    private void findViewById() {
        edit_question = (EditText) findViewById(R.id.edit_question);
        ll_video_share = (LinearLayout) findViewById(R.id.ll_video_share);

        free_common_video_title = findViewById(R.id.free_common_video_title);
        room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
        txt_playvideo_null_tip = (TextView) findViewById(R.id.txt_playvideo_null_tip);

        txt_video_tip = (TextView) findViewById(R.id.txt_video_tip);
        ll_showvideo = (RelativeLayout) findViewById(R.id.ll_showvideo);
        docView = (DocView) findViewById(R.id.videoview);

        sv = (SurfaceView) findViewById(R.id.sv);
        loadingprogress = (ProgressBar) findViewById(R.id.loadingprogress);
        btn_videochange = (Button) findViewById(R.id.videochange);

        holder = sv.getHolder();
        // Registering the callback lets surfaceCreated replace holder with the live surface
        // holder.
        holder.addCallback(this);

        btn_send_msg = (Button) findViewById(R.id.btn_send_msg);
        btn_send_msg.setOnClickListener(this);

        LinearLayout img_back_arrow = (LinearLayout) findViewById(R.id.rll_image_back);
        img_back_arrow.setOnClickListener(this);
        // 禁止输入

        setCommentEnableState(false);
    }


    /**
     * 调整视频区域的大小
     */
    private void adjustViewSize() {
        wm = this.getWindowManager();
        // w and h are the display size in the current (portrait) orientation; the landscape layout
        // later swaps them.
        w = wm.getDefaultDisplay().getWidth();
        h = wm.getDefaultDisplay().getHeight();
        ratio = (float) 1.7;
        // ratio is a float, so the division is fractional, e.g. w 1080 gives 1080 / 1.7 = 635.29,
        // rounded up to 636.
        adjusted_h = (int) Math.ceil(w / ratio);

        rl = (RelativeLayout) findViewById(R.id.rl);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(w, adjusted_h);
        // Keeps the video area directly under the title bar at full width.
        lp1.addRule(RelativeLayout.BELOW, R.id.free_common_video_title);
        rl.setLayoutParams(lp1);
    }

    private void setCommentEnableState(boolean isEnable) {
        room_ratingbar.setEnabled(isEnable);
        edit_question.setEnabled(isEnable);
        btn_send_msg.setEnabled(isEnable);
    }


    private void setListener() {
        ll_video_share.setOnClickListener(this);
        btn_videochange.setOnClickListener(this);

        room_ratingbar.setOnRatingBarChangeListener(barChangeListener);

        edit_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

        edit_question.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean focus) {

            }
        });
    }

    /**
     * This listener is handed to DWLive in startPlayVideo; live events reach these callbacks,
     * which take no action.
     */
    private DWLiveListener dwLiveListener = new DWLiveListener() {

        @Override
        public void onLiveStatusChange(DWLive.PlayStatus playstatus) {

        }

        @Override
        public void onPublicChatMessage(ChatMessage chatMessage) {
        }

        @Override
        public void onPrivateQuestionChatMessage(ChatMessage chatmessage) {
        }

        @Override
        public void onPrivateAnswerChatMessage(ChatMessage chatMessage) {

        }

        @Override
        public void onQuestion(Question question) {
        }

        @Override
        public void onAnswer(Answer answer) {
        }

        @Override
        public void onUserCountMessage(int number) {
        }

        @Override
        public void onNotification(String notification) {
        }

        @Override
        public void onInitFinished(Viewer viewerinfo, RoomInfo roominfo, int libstatus) {
        }

        @Override
        public void onException(DWLiveException dwexception) {
        }

        @Override
        public void onInformation(String infomessage) {

        }

        @Override
        public void onSilenceUserChatMessage(ChatMessage chatMessage) {

        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // dwLive exists only after a live course started playing, so pause and resume do nothing
        // for not-started or ended courses.
        if (dwLive != null) {
            dwLive.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dwLive != null) {
            // Restarts on the current holder, which surfaceCreated may have replaced.
            dwLive.startInit(holder);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending lock runnable so it cannot touch the rating bar after destruction.
        handler.removeCallbacks(runnable);
        if (dwLive != null) {
            dwLive.stop();
        }
        // The player is created in onCreate, so it is released whether or not playback ever
        // started.
        player.release();
    }


    // 分享视频
    private void shareVideo() {
        edit_question.clearFocus();
        // The request runs 500 ms after focus is cleared; the controller's answer arrives in
        // setShareContent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                controller.getShareVideoContent(video_id);
            }
        }, 500L);
    }

    public void changeToPortrait() {
        free_common_video_title.setVisibility(View.VISIBLE);
        // Restores the portrait size computed in adjustViewSize and shows the title bar again.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, adjusted_h);
        rl.setLayoutParams(p);

        sv.setLayoutParams(new RelativeLayout.LayoutParams(w, h));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    public void changeToLandscape() {
        free_common_video_title.setVisibility(View.GONE);
        // Width and height are swapped for landscape, e.g. a 1080x1920 portrait display gives a
        // 1920x1080 area.
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(h, w);
        rl.setLayoutParams(p1);

        sv.setLayoutParams(new RelativeLayout.LayoutParams(h, w));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void switchScreenOrient() {
        // The flag is flipped first, so it already names the requested orientation when the layout
        // is chosen.
        isLandscape = !isLandscape;
        if (isLandscape) {
            changeToLandscape();
        } else {
            changeToPortrait();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rll_image_back:
                // While the timer runs, the pending lock is cancelled and the mark is sent; finish
                // is called only from sendPfSuccess.
                if (isRunPFTimer) {
                    handler.removeCallbacks(runnable);
                    // 发送评分
                    sednPFRequestOnExit(new CourseVideoController.ISendPFRequestCallback() {
                        @Override
                        public void sendPfSuccess() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.videochange:
                switchScreenOrient();
                break;
            case R.id.ll_video_share:
                shareVideo();
                break;
            case R.id.btn_send_msg:
                controller.sendQuestion(expertId);
                break;

            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed (true); any other key returns false for default handling.
        boolean isHandle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In landscape, back first returns to portrait instead of leaving.
            if (isLandscape) {
                switchScreenOrient();
            } else {
                if (isRunPFTimer) {
                    handler.removeCallbacks(runnable);
                    // 发送评分
                    sednPFRequestOnExit(new CourseVideoController.ISendPFRequestCallback() {
                        @Override
                        public void sendPfSuccess() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
            isHandle = true;
        }
        return isHandle;
    }

    // 退出时发送评分
    private void sednPFRequestOnExit(final CourseVideoController.ISendPFRequestCallback iSendPFRequestCallback) {
        // Wraps the caller's CourseVideoController callback in the LiveVideoController callback
        // type that sendPFRequest expects.
        new LiveVideoController(this, this).sendPFRequest(video_id, mark, new LiveVideoController.ISendPFRequestCallback() {
            @Override
            public void sendPfSuccess() {
                iSendPFRequestCallback.sendPfSuccess();
            }
        });
    }

    // ////// 友盟分享部分
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mController is assigned only in setShareContent.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void setFavState(boolean isFav) {

    }

    /**
     * 以下是ILiveVideoView的接口函数
     */
    @Override
    public String getQuestion() {
        return edit_question.getText().toString();
    }

    @Override
    public void setQuestionTextContext(String str) {
        edit_question.setText(str);
    }

    @Override
    public void setShareContent(String shareContent, String targetUrl) {
        mController = Umeng.share(this, shareContent, targetUrl);
    }

    private void startPlayVideo() {
        // Requires playVideoInfo from setPlayVideoInfo; the cclive data supplies the user id, room
        // id and viewer name.
        CCLiveInfo cclive = playVideoInfo.getCclive();

        // DWLive gets the player and docView, so the stream plays through the IjkMediaPlayer
        // created in initPlayer.
        dwLive = new DWLive(getApplicationContext(), dwLiveListener, docView, player, cclive.getUser_id(), cclive.getRoom_id(), cclive.getViewer_name());
        dwLive.startInit(holder);
    }

    @Override
    public void setPlayVideoInfo(LiveVideoInfo playVideoInfo) {
        this.playVideoInfo = playVideoInfo;

        // Status 1 is live, 0 is not started, and any other value is shown as ended.
        if (playVideoInfo.getStatus() == 1) { // 正在直播
            // 解封评论区域控件
            setCommentEnableState(true);
            // 开始播放视频
            startPlayVideo();
            btn_videochange.setVisibility(View.VISIBLE);
        } else {
            if (playVideoInfo.getStatus() == 0) {
                txt_video_tip.setText("直播未开始");
            } else {
                txt_video_tip.setText("直播已结束");
            }
            txt_video_tip.setVisibility(View.VISIBLE);
            docView.setVisibility(View.GONE);
            btn_videochange.setVisibility(View.GONE);
            loadingprogress.setVisibility(View.GONE);
        }
        // Done for every status, so the previous rating is shown even when the course is not live.
        expertId = playVideoInfo.getExpert_id();
        setPFAreaSelect(playVideoInfo.getMarks()); // 显示上次评分
    }

    @Override
    public void onCompletion(IMediaPlayer arg0) {
        if (dwLive != null) {
            dwLive.stop();
            // Stopping and re-initializing on the same holder reconnects to the room when the
            // player reaches the end of the stream.
            dwLive.startInit(holder);
        }
    }


    @Override
    public void onBufferingUpdate(IMediaPlayer arg0, int percent) {
    }


    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // Scales the surface to the video's aspect ratio within its current size.
        sv.setLayoutParams(getRatioLayoutParams(sv, width, height));
    }


    /**
     * Fits width x height inside the view, e.g. a 1080x607 view and a 1280x720 video give ratios
     * 0.84375 and 0.843, so the smaller one yields about 1079x607.
     */
    private RelativeLayout.LayoutParams getRatioLayoutParams(View view, int width, int height) {
        double view_width;
        double view_height;

        view_width = view.getWidth();
        view_height = view.getHeight();

        double ratioWidth = view_width / width;
        double ratioHeight = view_height / height;

        // 取较小的缩放系数，使视频完整显示在控件内
        double ratio = ratioHeight;
        if (ratioWidth > ratioHeight) {
            ratio = ratioHeight;
        } else {
            ratio = ratioWidth;
        }
        int realWidth = (int) (width * ratio);
        int realHeight = (int) (height * ratio);

        return new RelativeLayout.LayoutParams(realWidth, realHeight);
    }

    @Override
    public boolean onError(IMediaPlayer arg0, int arg1, int arg2) {

        // Returning false means the error is not handled here.
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        player.setScreenOnWhilePlaying(true);
        // This holder is the one used later by startPlayVideo, onResume and onCompletion.
        holder = surfaceholder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }
}
