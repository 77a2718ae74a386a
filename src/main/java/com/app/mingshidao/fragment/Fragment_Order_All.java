/*
 * An order list fragment whose getType returns 0.
 */
package com.app.mingshidao.fragment;

import android.annotation.SuppressLint;

@SuppressLint("ValidFragment")
public class Fragment_Order_All extends Fragment_Order_Base{

	@Override
	int getType() {
		return 0;
	}

}
