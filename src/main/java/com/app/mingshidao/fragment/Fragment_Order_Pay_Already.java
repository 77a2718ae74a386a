/*
 * An order list fragment whose getType returns 1, with all list behavior taken from
 * Fragment_Order_Base.
 */
package com.app.mingshidao.fragment;

import android.annotation.SuppressLint;
import android.view.View;

@SuppressLint("ValidFragment")
public class Fragment_Order_Pay_Already extends Fragment_Order_Base implements View.OnClickListener{
	@Override
	int getType() {
		return 1;
	}
}
