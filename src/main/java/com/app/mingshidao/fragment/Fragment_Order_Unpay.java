/*
 * An order list fragment whose getType returns 0, the same value that Fragment_Order_All returns.
 */
package com.app.mingshidao.fragment;

import android.annotation.SuppressLint;
import android.view.View;

/***
 * 未付款——已下单订单列表
 * **/
@SuppressLint("ValidFragment")
public class Fragment_Order_Unpay extends Fragment_Order_Base implements View.OnClickListener{
	@Override
	int getType() {
		return 0;
	}
}
