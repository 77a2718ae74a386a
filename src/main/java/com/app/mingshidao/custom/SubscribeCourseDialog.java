/*
 * Shows the dialog_subscribe_course layout in a commonDialog-styled dialog that closes itself when
 * btn_close is tapped.
 */
package com.app.mingshidao.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.app.mingshidao.R;

/**
 * 报名成功提示框
 */
public class SubscribeCourseDialog extends Dialog {

	public SubscribeCourseDialog(Context context) {
		super(context, R.style.commonDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_subscribe_course);
		// This must run after setContentView, or the close button cannot be found in the dialog.
		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
