/*
 * Pays an order from the user's account balance. The order and an origin code come in through the
 * intent. Each resume asks the controller for the balance, and setAmountText compares it with the
 * order's need_pay: the submit button is enabled when the balance covers it, and otherwise the
 * shortfall is shown as a tap target that opens the recharge screen. Submit hands the origin,
 * order number and amount to the controller, which calls openPayReusltView to open the result
 * screen.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mingshidao.bean.OrderDetail;
import com.app.mingshidao.utils.AmountUtils;
import com.app.mingshidao.view.IAmountPayView;
import com.app.mingshidao.viewcontroller.AmountPayController;

/**
 * 名师到余额支付界面
 * 
 **/
public class AmountPayActivity extends BaseActivity implements View.OnClickListener, IAmountPayView {
	
	/**
	 * Origin code that is passed through to the payment call and the result screen. It falls back
	 * to PayResultActivity.PAY_FROM_MEDIA_PLAY when the intent does not carry it.
	 */
	private int from;
	
	private LinearLayout rll_image_back = null;
	private TextView txt_title = null;
	private TextView txt_order_num = null;
	private TextView txt_price = null;
	private TextView txt_amount = null;
	private TextView txt_recharge_tip = null;
	private ImageView img_arrow_right = null;
	private Button btn_sumbit = null;
	
	private AmountPayController amountPayController = null;
	
	private OrderDetail orderDetail = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amount_pay);
		
		from = this.getIntent().getIntExtra("from", PayResultActivity.PAY_FROM_MEDIA_PLAY);
		// getExtras must be non-null and hold an OrderDetail under "orderDetail", as startActivity
		// provides. initData and setAmountText read orderDetail without a null check.
		orderDetail = (OrderDetail)this.getIntent().getExtras().getSerializable("orderDetail");
		
		findViewById();
		setListener();
		// initData creates amountPayController, which onResume uses, so it must stay in onCreate.
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The balance is fetched again on each resume, so it is refreshed after returning from the
		// recharge screen.
		amountPayController.getBalance();
	}
	
	@Override
	public void setAmountText(double amount) {
		txt_amount.setText(amount+"元");
		// Balance 30 against need_pay 50 takes this branch and disables submit. A balance equal to
		// need_pay counts as enough and goes to the else branch.
		if( amount < orderDetail.getNeed_pay() ) {
			// AmountUtils.subtract gives the shortfall shown in the recharge tip.
			double rechargeAmount = AmountUtils.subtract(orderDetail.getNeed_pay(), amount);
			img_arrow_right.setVisibility(View.VISIBLE);
			txt_recharge_tip.setVisibility(View.VISIBLE);
			txt_recharge_tip.setText("还差"+rechargeAmount+"元去充值");
			setBtnSubmitEnable(false);
		} else {
			// INVISIBLE rather than GONE keeps the arrow and tip taking their space, so the layout
			// does not shift between the two states.
			img_arrow_right.setVisibility(View.INVISIBLE);
			txt_recharge_tip.setVisibility(View.INVISIBLE);
			setBtnSubmitEnable(true);
		}
	}
	
	private void findViewById() {
		rll_image_back = (LinearLayout)findViewById(R.id.rll_image_back);
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_order_num = (TextView)findViewById(R.id.txt_order_num);
		txt_price = (TextView)findViewById(R.id.txt_price);
		txt_amount = (TextView)findViewById(R.id.txt_amount);
		txt_recharge_tip = (TextView)findViewById(R.id.txt_recharge_tip);
		img_arrow_right = (ImageView)findViewById(R.id.img_arrow_right);
		btn_sumbit = (Button)findViewById(R.id.btn_sumbit);

		txt_title.setText("名师到余额支付");
	}	
	
	private void initData() {
		amountPayController = new AmountPayController(this, this);
		
		txt_order_num.setText(orderDetail.getOrder_no());
		txt_price.setText(""+orderDetail.getNeed_pay());
	}
	
	private void setListener() {
		rll_image_back.setOnClickListener(this);
		btn_sumbit.setOnClickListener(this);
		txt_recharge_tip.setOnClickListener(this);
	}		
	
	/**
	 * The background color is set explicitly in both states, so the button looks disabled as well
	 * as refusing taps.
	 */
	private void setBtnSubmitEnable(boolean enabled) {
		btn_sumbit.setEnabled(enabled);
		if( enabled ) {
			btn_sumbit.setBackgroundColor(Color.parseColor("#3998ff"));
		} else {
			btn_sumbit.setBackgroundColor(Color.parseColor("#a8a8a8"));
		}
	}
	
	/**
	 * Packs the origin code, the balance and the serializable order into the intent. onCreate
	 * reads "from" and "orderDetail" back out.
	 */
	public static void startActivity(int from, OrderDetail orderDetail, double userAmount, Context packageContext) {
		Intent intent = new Intent();
		intent.setClass(packageContext, AmountPayActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("userAmount", userAmount);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderDetail", orderDetail);
		intent.putExtras(bundle);
		packageContext.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.txt_recharge_tip:
				RechargeActivity.startActivity(this);
				break;
			case R.id.btn_sumbit:
				// Reachable only while setBtnSubmitEnable(true) is in force, that is, once the
				// balance covers need_pay.
				amountPayController.payOrderWithBalance(from, orderDetail.getOrder_no(), orderDetail.getNeed_pay());
				break;
			case R.id.rll_image_back:
				finish();
				break;
		}
	}

	@Override
	public void openPayReusltView(int result) {
		// Forwards the order's video id, lesson id, lesson title and the origin code along with
		// the result code.
		PayResultActivity.startActivity(orderDetail.getVideo_id(), orderDetail.getLesson_id(), orderDetail.getLesson_title(), from, result, this);
	}
}
