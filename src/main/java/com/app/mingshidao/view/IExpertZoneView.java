/*
 * Callback for an expert screen that receives one expert info response.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.ExpertInfoResBean;

public interface IExpertZoneView extends IBaseView {


    void setExpertInfo(ExpertInfoResBean expertInfo);

}
