/*
 * Drives a live-video screen. Each public method sends one request through CourseDetailRequest or
 * ServerInterface. Its asynchronous callback parses the JSON reply with fastjson and pushes either
 * the result or a toast into the ILiveVideoView. Four of the six requests pass the shared static
 * ServerUrlConfig.token explicitly. When CommonUtils.isTokenInValid judges a reply's error_code to
 * mean an expired login, ServerUrlConfig.clearLoginToken is called before the re-login prompt. The
 * controller holds no state beyond the view and context.
 */
package com.app.mingshidao.viewcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.CommonResponseBean;
import com.app.mingshidao.bean.LiveVideoInfo;
import com.app.mingshidao.bean.ShareVideoResponse;
import com.app.mingshidao.server.CourseDetailRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.ILiveVideoView;

public class LiveVideoController {
    private ILiveVideoView view;
    private Context context;

    public LiveVideoController(ILiveVideoView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Sends a mark for video_id along with the current token. The success branch never parses the
     * reply, so any body that arrives, including one with a non-zero error_code, reaches
     * callback.sendPfSuccess. callback may be null, and both branches check for that.
     */
    public void sendPFRequest(int video_id, int mark, final ISendPFRequestCallback callback) {

        CourseDetailRequest.videoComment(context, ServerUrlConfig.token, video_id, mark, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (null != callback) {
                    callback.sendPfSuccess();
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
                if (null != callback) {
                    callback.sendPfSuccess();
                }
            }
        });
    }

    /**
     * Marks video_id as a favourite. If error_code is 0, the view's favourite state becomes true.
     * An invalid-token code clears the login token and shows a re-login toast. Any other code
     * shows the server's error_message. A transport failure shows only the generic network toast
     * and does not touch the favourite state.
     */
    public void favVideo(int video_id) {
        CourseDetailRequest.favorCourse(video_id,
                new ServerInterface.ServerAskCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResponseBean commonResponseBean = JSON.parseObject(response, CommonResponseBean.class);
                        if (commonResponseBean.getError_code() == 0) {
                            view.setFavState(true);
                        } else {
                            if (CommonUtils.isTokenInValid(commonResponseBean.getError_code())) {
                                ServerUrlConfig.clearLoginToken();
                                view.showToast("请重新登录");
                            } else {
                                view.showToast(commonResponseBean.getError_message());
                            }
                        }
                    }

                    @Override
                    public void onFaild(String msg) {
                        view.showNetworkFaildToast();
                    }
                });
    }

    /**
     * The counterpart of favVideo for removing a favourite. It has the same three-way error
     * handling, but a zero error_code sets the view's favourite state to false.
     */
    public void startUnFavVideo(int video_id) {
        CourseDetailRequest.unFavorCourse(video_id,
                new ServerInterface.ServerAskCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResponseBean commonResponseBean = JSON.parseObject(response, CommonResponseBean.class);
                        if (commonResponseBean.getError_code() == 0) {
                            view.setFavState(false);
                        } else {
                            if (CommonUtils.isTokenInValid(commonResponseBean.getError_code())) {
                                ServerUrlConfig.clearLoginToken();
                                view.showToast("请重新登录");
                            } else {
                                view.showToast(commonResponseBean.getError_message());
                            }
                        }
                    }

                    @Override
                    public void onFaild(String msg) {
                        view.showNetworkFaildToast();
                    }
                });
    }


    /**
     * Reads the question text from the view and sends it to expertId. If the text is null or
     * empty, TextUtils.isEmpty stops the method here with a prompt toast and no request is made.
     * Only an error_code of 0 clears the input, so after any failure the typed text is still there
     * to resend.
     */
    public void sendQuestion(int expertId) {
        String question = view.getQuestion();
        if (TextUtils.isEmpty(question)) {
            view.showToast("请输入问题");
        } else {
            ServerInterface.sendMessage(context, ServerUrlConfig.token, expertId, question, new ServerInterface.ServerAskCallBack() {
                @Override
                public void onSuccess(String response) {
                    CommonResponseBean commonResponseBean = JSON.parseObject(response, CommonResponseBean.class);
                    if (commonResponseBean.getError_code() == 0) {
                        view.setQuestionTextContext("");
                        view.showToast("发送成功");
                    } else {
                        if (CommonUtils.isTokenInValid(commonResponseBean.getError_code())) {
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        } else {
                            view.showToast(commonResponseBean.getError_message());
                        }
                    }
                }

                @Override
                public void onFaild(String msg) {
                    view.showNetworkFaildToast();
                }
            });
        }
    }

    /**
     * Completion hook for sendPFRequest. It may be null, and sendPFRequest checks for that before
     * calling it.
     */
    public interface ISendPFRequestCallback {
        void sendPfSuccess();
    }

    /**
     * Fetches the share text and target URL for video_id and passes both to the view in one call.
     * Unlike the other requests here, a non-zero error_code always shows the server message and
     * never clears the login token.
     */
    public void getShareVideoContent(int video_id) {
        CourseDetailRequest.getShareVideoContent(ServerUrlConfig.token, video_id, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                ShareVideoResponse shareVideoRes = JSON.parseObject(response, ShareVideoResponse.class);
                if (shareVideoRes.getError_code() == 0) {
                    view.setShareContent(shareVideoRes.getContent(), shareVideoRes.getTaget_url());
                } else {
                    view.showToast(shareVideoRes.getError_message());
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }

    /**
     * Loads playback info for video_id. Every unsuccessful outcome calls view.closeView() after
     * its toast: an invalid token, any other error code, or a transport failure.
     */
    public void getVideoInfo(final int video_id) {
        CourseDetailRequest.getLiveVideo(ServerUrlConfig.token, video_id, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                LiveVideoInfo playVideoInfo = JSON.parseObject(response, LiveVideoInfo.class);
                if (playVideoInfo.getError_code() == 0) {
                    view.setPlayVideoInfo(playVideoInfo);
                } else {
                    if (CommonUtils.isTokenInValid(playVideoInfo.getError_code())) {
                        ServerUrlConfig.clearLoginToken();
                        view.showToast("请重新登录");
                        view.closeView();
                    } else {
                        view.showToast("获取视频信息失败");
                        view.closeView();
                    }
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
                view.closeView();
            }
        });
    }


}
