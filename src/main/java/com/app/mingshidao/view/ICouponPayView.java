/*
 * Callback for coupon payment: shows the chosen coupon, the coupon counts and the pay result.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.Coupon;

public interface ICouponPayView extends IBaseView {

    void setCouponData(Coupon selCoupon);

    void setCouponListInfo(int totalRealNum,int wantExperidNum);

    void openPayReusltView(int payResult);
}
