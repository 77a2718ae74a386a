/*
 * Collects the network actions of the video player screen: loading a video's playback details and
 * its course's other videos, reporting a view, sending a question to an expert, toggling
 * favourites and starting a purchase. Each public method sends one request through ServerInterface
 * or PayOrderRequest. Its callback parses the JSON with fastjson and then passes the result or a
 * toast to the view. Several callbacks treat error code 0 as success and treat a code accepted by
 * CommonUtils.isTokenInValid as a lost login, which clears the stored token. The controller keeps
 * no state beyond the view and context, so its methods can be called in any order.
 */
package com.app.mingshidao.viewcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.OrderListActivity;
import com.app.mingshidao.PayOrderActivity;
import com.app.mingshidao.PayResultActivity;
import com.app.mingshidao.bean.CommonResponseBean;
import com.app.mingshidao.bean.CreateLessonOrderResBean;
import com.app.mingshidao.bean.OrderDetail;
import com.app.mingshidao.bean.PlayVideoInfo;
import com.app.mingshidao.bean.Video;
import com.app.mingshidao.bean.VideoList;
import com.app.mingshidao.server.PayOrderRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.IPlayVideoView;

import java.util.List;

public class PlayVideoController {
    private IPlayVideoView view;
    private Context context;

    public PlayVideoController(IPlayVideoView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * 发送视频播放统计数据
     *
     * @param video_id
     */
    public void sendWatchVideoRequest(int video_id) {
        // The callback is null, so the result of this request never reaches the controller or the
        // view; the token is read from ServerUrlConfig at call time.
        ServerInterface.watchVideo(context, ServerUrlConfig.token, video_id,
                null);
    }

    /**
     * 获取视频播放详情。
     *
     * @param video_id
     */
    public void startGetVideoList(int video_id) {
        // This request takes no context, and the token is read from ServerUrlConfig when the call
        // is made.
        ServerInterface.getVideo(ServerUrlConfig.token, video_id,
                new ServerInterface.ServerAskCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        PlayVideoInfo playVideoInfo = JSON.parseObject(response,
                                PlayVideoInfo.class);
                        if (playVideoInfo.getError_code() == 0) {
                            // On success the whole parsed PlayVideoInfo goes to the view.
                            view.setPlayVideoInfoSuccess(playVideoInfo);
                        } else if (CommonUtils.isTokenInValid(playVideoInfo.getError_code())) {
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        } else {
                            view.showToast("获取视频失败，请重试。");
                            view.closeView();
                        }
                    }

                    @Override
                    public void onFaild(String msg) {
                        // A network failure also closes the screen after the toast.
                        view.showNetworkFaildToast();
                        view.closeView();
                    }
                });
    }

    /**
     * 获取其它课间列表
     *
     * @param courseId
     */
    public void startGetCourseVideoList(int courseId) {
        // This callback has no token check: any non-zero code just shows the server's error
        // message.
        ServerInterface.getVideoList(courseId, new ServerInterface.ServerAskCallBack() {

            @Override
            public void onSuccess(String response) {
                VideoList responseVideoList = JSON.parseObject(response,
                        VideoList.class);
                if (responseVideoList.getError_code() == 0) {
                    List<Video> videoList = responseVideoList.getVideos();
                    // A null or empty list leaves the view's current list unchanged and shows no
                    // toast.
                    if (videoList != null && videoList.size() > 0) {
                        view.setCousreVideoList(videoList);
                    }
                } else {
                    view.showToast(responseVideoList.getError_message());
                }

            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }

    public void sendQuestion(int expertId) {
        // The question comes from the view, not a parameter; an empty or null text stops here
        // before any request is sent.
        String question = view.getQuestion();
        if (TextUtils.isEmpty(question)) {
            view.showToast("请输入问题");
            return;
        }
        ServerInterface.sendMessage(context, ServerUrlConfig.token, expertId,
                question, new ServerInterface.ServerAskCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        CommonResponseBean commonResponseBean = JSON
                                .parseObject(response, CommonResponseBean.class);
                        if (commonResponseBean.getError_code() == 0) {
                            // The view is told of success first, and the confirmation toast
                            // follows.
                            view.sendQuestionSuccess();
                            view.showToast("发送成功");
                        } else if (CommonUtils.isTokenInValid(commonResponseBean
                                .getError_code())) {
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        } else {
                            view.showToast(commonResponseBean.getError_message());
                        }
                    }

                    @Override
                    public void onFaild(String msg) {
                        view.showNetworkFaildToast();
                    }
                });

    }

    /**
     * 收藏视频
     *
     * @param video_id
     */
    public void favVideo(int video_id) {
        ServerInterface.favVideo(context, ServerUrlConfig.token, video_id,
                new ServerInterface.ServerAskCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        CommonResponseBean commonResponseBean = JSON
                                .parseObject(response, CommonResponseBean.class);
                        if (commonResponseBean.getError_code() == 0) {
                            // The favourite state changes only after the server confirms, so a
                            // failed request leaves the view's state as it was.
                            view.setFavState(true);
                        } else if (CommonUtils.isTokenInValid(commonResponseBean
                                .getError_code())) {
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        } else {
                            view.showToast(commonResponseBean.getError_message());
                        }
                    }

                    @Override
                    public void onFaild(String msg) {
                        view.showNetworkFaildToast();
                    }
                });
    }

    /**
     * 取消收藏视频
     *
     * @param video_id
     */
    public void unFavVideo(int video_id) {
        ServerInterface.cancelFavVideo(context, ServerUrlConfig.token,
                video_id, new ServerInterface.ServerAskCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResponseBean commonResponseBean = JSON
                                .parseObject(response, CommonResponseBean.class);
                        if (commonResponseBean.getError_code() == 0) {
                            // Mirrors favVideo, setting false only after a confirmed response.
                            view.setFavState(false);
                        } else if (CommonUtils.isTokenInValid(commonResponseBean
                                .getError_code())) {
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        } else {
                            view.showToast(commonResponseBean.getError_message());
                        }
                    }

                    @Override
                    public void onFaild(String msg) {
                        view.showNetworkFaildToast();
                    }
                });

    }

    /**
     * 请求购买课程
     */
    public void createPlayVideoRequest(final int lessonId) {
        // The lesson id goes only to the order request; the callback uses only the response.
        PayOrderRequest.createLessonPayOrder(lessonId, context,
                new ServerInterface.ServerAskCallBack() {

                    @Override
                    public void onSuccess(String response) {
                        CreateLessonOrderResBean orderResBean = JSON
                                .parseObject(response,
                                        CreateLessonOrderResBean.class);
                        if (orderResBean.getError_code() == 0) {
                            // Only the order number and the amount due are copied into a new
                            // OrderDetail, and its other fields keep their defaults.
                            OrderDetail orderDetail = new OrderDetail();
                            orderDetail.setOrder_no(orderResBean.getOrder_no());
                            orderDetail.setNeed_pay(orderResBean.getNeed_pay());
                            // The source flag PAY_FROM_MEDIA_PLAY is passed to the pay screen
                            // together with the order.
                            PayOrderActivity.startActivity(
                                    PayResultActivity.PAY_FROM_MEDIA_PLAY,
                                    orderDetail, context);
                        } else if (orderResBean.getError_code() == 10097) {
                            // Error code 10097 is handled apart from other errors: it opens the
                            // order list with the same source flag instead of showing a toast.
                            OrderListActivity
                                    .startActivity(
                                            PayResultActivity.PAY_FROM_MEDIA_PLAY,
                                            context);
                        } else {
                            view.showToast(orderResBean.getError_message());
                        }
                    }

                    @Override
                    public void onFaild(String msg) {
                        // On a network failure the screen stays open and no screen is launched.
                        view.showNetworkFaildToast();
                    }
                });
    }
}
