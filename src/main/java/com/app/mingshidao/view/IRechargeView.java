/*
 * Read-side view for recharge that supplies the entered amount and the chosen channel type.
 */
package com.app.mingshidao.view;

public interface IRechargeView extends IBaseView{
    String getRechargeAmount();

    int getChannelType();
}
