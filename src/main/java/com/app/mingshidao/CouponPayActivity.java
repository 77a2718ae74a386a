/*
 * Pays for an order with a lesson coupon. startActivity packs the entry code, the order detail and
 * the coupon list into the intent, and onCreate unpacks them and binds the views and listeners. It
 * then hands the coupon list to a CouponPayController, which is built with this activity as its
 * ICouponPayView. Results come back through setCouponData, setCouponListInfo and
 * openPayReusltView. The submit button sends the stored coupon's list id, the order number and the
 * entry code to the controller.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mingshidao.bean.Coupon;
import com.app.mingshidao.bean.OrderDetail;
import com.app.mingshidao.utils.FontColorUtils;
import com.app.mingshidao.view.ICouponPayView;
import com.app.mingshidao.viewcontroller.CouponPayController;

import java.io.Serializable;
import java.util.List;

/**
 * 课时券支付
 *
 */
public class CouponPayActivity extends BaseActivity implements
		android.view.View.OnClickListener,ICouponPayView {
	
	/**
	 * Entry code that goes unchanged into the payment call and the result screen. It is 1 when the
	 * intent has no "from" extra.
	 */
	private int from;
	private String orderNum;
	private LinearLayout rll_image_back = null;
	private TextView txt_title = null;
	private TextView txt_order_num = null;
	private Button btn_sumbit = null;
	private CouponPayController controller = null;
	private List<Coupon> couponList = null;
	private TextView txt_expired_date = null;
	private ImageView img_no_coupon = null;
	/**
	 * Coupon that submit pays with. It stays null until setCouponData gives one, and until then a
	 * tap on submit only shows a toast.
	 */
	private Coupon coupon = null;
	private LinearLayout rll_coupon_info = null;
	private OrderDetail orderDetail = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_pay);
		from = getIntent().getIntExtra("from", 1);
		couponList = (List<Coupon>) getIntent().getExtras()
				.getSerializable("couponList");
		// The order detail has to be in the extras. Its order number is read at once, and its
		// video id, lesson id and title go later to the result screen.
		orderDetail = (OrderDetail) getIntent().getExtras()
				.getSerializable("orderDetail");
		orderNum = orderDetail.getOrder_no();
		// Views are bound before initData so that the view callbacks, which write into them, find
		// them set.
		findViewById();
		setListener();
		initData();
	}

	private void findViewById() {
		rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		rll_coupon_info = (LinearLayout) findViewById(R.id.rll_coupon_info);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_expired_date = (TextView) findViewById(R.id.txt_expired_date);
		txt_order_num = (TextView) findViewById(R.id.txt_order_num);
		btn_sumbit = (Button) findViewById(R.id.btn_sumbit);
		img_no_coupon = (ImageView) findViewById(R.id.img_no_coupon);
		txt_title.setText("课时券支付");
	}

	private void initData() {
		controller = new CouponPayController(this, this);
		controller.getShowCoupon(couponList);
		controller.getTotalCouponInfo(couponList);
	}

	private void setListener() {
		rll_image_back.setOnClickListener(this);
		btn_sumbit.setOnClickListener(this);
	}
	
	/**
	 * The list is cast to Serializable to fit in the Bundle, so the list passed in must itself be
	 * serializable, as an ArrayList is.
	 */
	public static void startActivity(int from,OrderDetail orderDetail,List<Coupon> couponList,Context context) {
		Intent intent = new Intent();
		intent.setClass(context, CouponPayActivity.class);
		intent.putExtra("from",from);
		Bundle bundle = new Bundle();
		bundle.putSerializable("couponList", (Serializable)couponList);
		bundle.putSerializable("orderDetail", orderDetail);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.btn_sumbit:
			// Covers a tap that arrives with no coupon stored: it shows a "no usable coupon" toast
			// instead of paying.
			if(null!=coupon) {
				controller.payOrderWithCoupon(from,orderNum,coupon.getList_id());
			}else {
				showToast("无可用课时券");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setCouponData(Coupon coupon) {
		this.coupon = coupon;
		// A null coupon only disables submit. The info row and the no-coupon image keep whatever
		// visibility they had.
		if (null == coupon) {
			setBtnSubmitEnable(false);
		} else {
			txt_expired_date.setText(coupon.getExpired_date());
			rll_coupon_info.setVisibility(View.VISIBLE);
			img_no_coupon.setVisibility(View.GONE);
			setBtnSubmitEnable(true);
		}
	}

	/**
	 * The background is swapped along with the enabled flag, so an enabled button and a disabled
	 * one look different.
	 */
	private void setBtnSubmitEnable(boolean b) {
		btn_sumbit.setEnabled(b);
		if (b) {
			btn_sumbit.setBackgroundColor(Color.parseColor("#3998ff"));
		} else {
			btn_sumbit.setBackgroundColor(Color.parseColor("#a8a8a8"));
		}
	}

	@Override
	public void setCouponListInfo(int total, int wantExperidNum) {
		// With total 3 and 1 soon to expire, the text reads 您有3张课时券(1张即将过期). This text, the "("
		// and "张即" tags and a color resource go to FontColorUtils, and its styled result is shown.
		String str = "您有" + total + "张课时券(" + wantExperidNum + "张即将过期)";
		SpannableStringBuilder ssb = FontColorUtils.getTextStyleByTag(str, "(",
				"张即", getResources().getColor(R.color.font_color_blue));
		txt_order_num.setText(ssb);
	}

	@Override
	public void openPayReusltView(int result) {
		// The result screen gets the order's video id, lesson id and lesson title, together with
		// the entry code and the result value from the controller.
		PayResultActivity.startActivity(orderDetail.getVideo_id(),orderDetail.getLesson_id(),orderDetail.getLesson_title(),
				from, result, this);
	}

}
