/*
 * Callback for an expert list screen taking the expert list and the stage list.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.ExpertInfoList;
import com.app.mingshidao.bean.StagesListRes;

public interface INewExpertView extends IBaseView {
    void setExpertInfoList(ExpertInfoList expertInfoList);

    void setStagesList(StagesListRes stageListBean);
}
