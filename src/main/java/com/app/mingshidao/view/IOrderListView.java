/*
 * Callback for an order list screen with separate all, uncomplete and complete lists, plus signals
 * for load failure and completion.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.OrderBean;

import java.util.List;

public interface IOrderListView extends IBaseView{

    void setAllData(List<OrderBean> allDataList);

    void setUnCompleteDataList(List<OrderBean> unCompleteDataList);

    void setCompleteDataList(List<OrderBean> completeDataList);

    void getOrderListFaild();

    void setDataComplete();
}
