/*
 * Builds, shows and returns a loading dialog with a message; the caller keeps the returned Dialog
 * and must dismiss it.
 */
package com.app.mingshidao.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.app.mingshidao.R;

/**
 * 加载中对话框
 */
public class LoadingDialog {

	public static Dialog show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		Dialog dialog = new Dialog(context, R.style.Style_Dialog_Loading);
		dialog.setContentView(R.layout.loading_progress_common);
		((TextView) dialog.findViewById(R.id.txt_message)).setText(message);
		dialog.setCancelable(cancelable);
		// A touch outside never cancels it; only the back key can, and only when cancelable is
		// true, and that calls cancelListener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
