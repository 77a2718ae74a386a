/*
 * Shared callbacks that every view interface here extends: toasts, progress, closing, dialog
 * cancel.
 */
package com.app.mingshidao.view;

public interface IBaseView {

    void showNetworkFaildToast();

    void showProgress();

    void dismissProgress();

    void showToast(String content);

    void closeView();

    void onLoadingDialogCancle();

}
