/*
 * Callback for a profile screen that sets and refreshes user info.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.ProfileInfo;

public interface IMeView extends IBaseView{
    void setUserInfo(ProfileInfo profileInfo);

    void refreshUserInfo();
}
