/*
 * Callback for a balance payment screen: shows balance, opens the pay result.
 */
package com.app.mingshidao.view;

public interface IAmountPayView extends IBaseView{
    void setAmountText(double balance);

    void openPayReusltView(int payResult);
}
