/*
 * Callback for a screen listing used coupons as UsedCoupon objects.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.UsedCoupon;

import java.util.List;

public interface ICourseTicketUsedView extends IBaseView{

    void setCourseTicketData(List<UsedCoupon> usedTicketList);
}
