/*
 * Callback that shows a regcode string and passes share title and content.
 */
package com.app.mingshidao.view;

public interface IRegcodeView extends IBaseView{

    void setRegcode(String regcode);

    void shareData(String title, String content);
}
