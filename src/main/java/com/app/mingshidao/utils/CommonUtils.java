/*
 * Collects stateless helpers for common UI work: short messages, dialogs that lead to the login
 * screen or exit the app, keyboard hiding, size conversion and version lookup. It also checks the
 * server's invalid-token error code. The dialogs are shown on the parent activity when there is
 * one.
 */
package com.app.mingshidao.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.app.mingshidao.GlobalApplication;
import com.app.mingshidao.LoginActivity;
import com.app.mingshidao.R;

/**
 * 通用工具类
 */
public class CommonUtils {
	/**
	 * Only this exact error code counts as an invalid token.
	 */
	private static final int ERROR_CODE_TOKEN_INVALID = 10007;

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static boolean isTokenInValid(int errorCode) {
		return errorCode == ERROR_CODE_TOKEN_INVALID;
	}

	/**
	 * 提示登录的对话框，确定后打开登录页面
	 */
	public static void showLoginTipDialog(final Activity activity) {
		// An activity inside a TabActivity cannot host a window itself, so its parent shows it.
		final Activity host = activity.getParent() != null ? activity.getParent() : activity;
		// The dialog and the login launch both use host, so the login screen starts from the
		// parent activity when there is one.
		final Dialog dialog = new Dialog(host, R.style.commonDialog);
		dialog.setContentView(R.layout.login_tip_dialog);
		dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before login starts, so it does not stay over the next
				// screen.
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(host, LoginActivity.class);
				host.startActivity(intent);
			}
		});
		dialog.show();
	}

	public static void showQuitDialog(Activity activity) {
		// Uses the same parent rule as the login dialog.
		Activity host = activity.getParent() != null ? activity.getParent() : activity;
		new AlertDialog.Builder(host).setTitle("提示").setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirm exits through the application-wide exit method, and cancel only
						// closes the dialog.
						GlobalApplication.getInstance().exit();
					}
				}).setNegativeButton("取消", null).show();
	}

	public static void closeSoftKeyBoard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so the keyboard hides whichever view in the window
		// has focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An unknown package gives an empty version name instead of an exception.
			return "";
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static void addTextViewStrike(TextView textView) {
		// ORs in the strike-through flag and keeps the paint's other flags.
		textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
