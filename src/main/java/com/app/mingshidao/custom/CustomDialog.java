/*
 * A themed dialog with a text field, a confirm button and a cancel button that passes the trimmed,
 * non-empty input to an OnConfirmListener. onCreate inflates the layout and wires both buttons.
 * onStart clears and focuses the field and asks for the soft keyboard, and onStop hides it again.
 * setOnConfirmListener must be called before confirm is pressed with text, because the click
 * handler calls the listener directly.
 */
package com.app.mingshidao.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.app.mingshidao.R;
import com.app.mingshidao.utils.CommonUtils;

import org.apache.http.util.TextUtils;

public class CustomDialog extends Dialog {
	private EditText ed_question = null;
	private OnConfirmListener onConfirmListener = null;
	private Button clickbtn = null;
	private Button btn_cancel = null;
	private Context context = null;
	private InputMethodManager imm = null;

	public CustomDialog(Context context) {
		super(context, R.style.commonDialog);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_dialog);
		ed_question = (EditText) findViewById(R.id.edit_question);
		clickbtn = (Button) findViewById(R.id.clickbtn);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		clickbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String result = ed_question.getText().toString();
				// Trims only non-empty text, so the second check also rejects input that is all
				// whitespace: "  " trims to "" and shows the toast.
				if (!TextUtils.isEmpty(result)) {
					result=result.trim();
				}
				if (TextUtils.isEmpty(result)) {
					CommonUtils.showToast(context, "请输入信息");
				} else {
					// The dialog is not dismissed here, so it stays open after a confirm unless
					// the listener or the cancel button closes it.
					onConfirmListener.getData(result);
				}

			}
		});
	}

	public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
		this.onConfirmListener = onConfirmListener;
	}

	public interface OnConfirmListener {
		public void getData(String result);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every show, so each showing begins with an empty field.
		ed_question.setText("");
		ed_question.requestFocus();
		ed_question.setFocusable(true);
		// SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the window appears, and
		// ADJUST_RESIZE shrinks the window to fit above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// ed_question's window token is used, so the keyboard is hidden for this dialog's window.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ed_question.getWindowToken(), 0);
	}
}
