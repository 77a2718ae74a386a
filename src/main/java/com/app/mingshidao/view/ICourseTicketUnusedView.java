/*
 * Callback for a screen listing unused coupons as Coupon objects.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.Coupon;

import java.util.List;

public interface ICourseTicketUnusedView extends IBaseView{

    void setCourseTicketData(List<Coupon> unusedTicketList);
}
