/*
 * Callback for a wallet screen that displays one amount value.
 */
package com.app.mingshidao.view;

public interface IMyPackageView extends IBaseView{
    void setAmountText(double amount);
}
