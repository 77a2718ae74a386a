/*
 * Wallet screen: shows the balance and opens the recharge and account-record screens.
 * MyPackageController is created in onCreate and asked for the balance on every resume, so a
 * return from recharging shows the new amount; the controller passes the value back through
 * setAmountText.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mingshidao.view.IMyPackageView;
import com.app.mingshidao.viewcontroller.MyPackageController;

public class MyPackageActivity extends BaseActivity implements View.OnClickListener,
		IMyPackageView {

	private LinearLayout rll_image_back = null;
	private TextView txt_title = null, txt_price = null;
	private RelativeLayout rll_recharge = null;
	private RelativeLayout rll_account = null;
	private MyPackageController controller = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_package);
		findViewById();
		setListener();
		controller = new MyPackageController(this, this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs after onCreate on first show and again after every return, so controller is
		// already set.
		controller.getBalance();
	}

	private void findViewById() {
		rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_price = (TextView) findViewById(R.id.txt_price);
		rll_recharge = (RelativeLayout) findViewById(R.id.rll_recharge);
		rll_account = (RelativeLayout) findViewById(R.id.rll_account);
		txt_title.setText("我的钱包");

	}

	private void setListener() {
		rll_image_back.setOnClickListener(this);
		rll_recharge.setOnClickListener(this);
		rll_account.setOnClickListener(this);
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MyPackageActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.rll_recharge:
			RechargeActivity.startActivity(this);
			break;
		case R.id.rll_account:
			AccountRecordActivity.startActivity(this);
			break;

		}
	}

	@Override
	public void setAmountText(double amount) {
		// The double is concatenated unformatted; for example, 12.5 shows as "¥ 12.5" and 10 as "¥
		// 10.0", with no rounding to two decimals.
		txt_price.setText("¥ " + amount);
	}
}
