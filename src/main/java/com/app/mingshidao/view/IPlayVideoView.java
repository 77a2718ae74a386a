/*
 * Callback for a video playback screen: video info, favorite state, course video list, failure,
 * and reading and sending a question.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.PlayVideoInfo;
import com.app.mingshidao.bean.Video;

import java.util.List;

public interface IPlayVideoView extends IBaseView{

    void setPlayVideoInfoSuccess(PlayVideoInfo info);

    void setFavState(boolean isFav);

    void setCousreVideoList(List<Video> videoList);

    void setGetVideoFaild();

    String getQuestion();

    void sendQuestionSuccess();
}
