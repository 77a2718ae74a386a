/*
 * Callback for a live video screen: video info, favorite state, question text read and written,
 * and share title and content.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.LiveVideoInfo;

public interface ILiveVideoView extends IBaseView {

    void setPlayVideoInfo(LiveVideoInfo playVideoInfo);


    void setFavState(boolean isFav);


    void setQuestionTextContext(String text);

    String getQuestion();

    void setShareContent(String title, String content);

}
