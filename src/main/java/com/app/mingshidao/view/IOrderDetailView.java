/*
 * Callback for an order detail screen: sets the order and reports subscribe success.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.OrderDetail;

public interface IOrderDetailView extends IBaseView{

    void setOrderDetail(OrderDetail orderDetailBean);

    void subscribeSuccess();
}
