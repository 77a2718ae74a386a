/*
 * Callback for an order payment screen: balance, coupon list and pay result, with the progress
 * methods declared again from the base view.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.Coupon;

import java.util.List;

public interface IPayOrderlView extends IBaseView{
    void setAmountText(double balance);

    @Override
    void showProgress();

    @Override
    void dismissProgress();

    void setCouponList(List<Coupon> couponDataList);

    void openPayResultView(int paySuccess);
}
