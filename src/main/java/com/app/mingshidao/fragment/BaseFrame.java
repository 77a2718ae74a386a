/*
 * A Fragment that meets IBaseView with methods that do nothing, so subclasses override only the
 * callbacks they need.
 */
package com.app.mingshidao.fragment;

import android.app.Fragment;

import com.app.mingshidao.view.IBaseView;

public class BaseFrame extends Fragment implements IBaseView{

	@Override
	public void showToast(String msg) {
	}

	@Override
	public void showNetworkFaildToast() {
		
	}
	
	
	@Override
	public void showProgress() {
		
	}

	@Override
	public void dismissProgress() {
		
	}
	
	@Override
	public void closeView() {
		
	}
	@Override
	public void onLoadingDialogCancle() {
		
	}
}
