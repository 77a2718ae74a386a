/*
 * Payment method screen for one order: it shows the order number and amount from the OrderDetail
 * in the "orderinfo" extra and lists four payment rows. getData builds the rows as maps and
 * PayTypeAdapter shows them. On each resume, PayOrderController is asked for the balance and the
 * unused coupons. Its callbacks setAmountText and setCouponList rewrite the right_info text of
 * rows 1 and 0 and refresh the adapter. Choosing coupons or balance closes this screen and opens
 * the matching payment activity. Alipay and WeChat payments go through the controller, which
 * reports back through openPayResultView.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mingshidao.adapter.PayTypeAdapter;
import com.app.mingshidao.bean.Coupon;
import com.app.mingshidao.bean.CreateOrderResBean;
import com.app.mingshidao.bean.OrderDetail;
import com.app.mingshidao.view.IPayOrderlView;
import com.app.mingshidao.viewcontroller.PayOrderController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单支付页面
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, IPayOrderlView {

	// 页面标题栏----------------
	private LinearLayout rll_image_back = null;
	private TextView txt_title = null;
	// -------------------------
	private TextView txt_order_num = null;
	private TextView txt_price = null;
	private ListView listview_alpay_type = null;

	/**
	 * onItemClick checks this for null before any payment and asks the user to generate the order
	 * again.
	 */
	private OrderDetail resBean = null;// 订单信息
	private PayOrderController controller = null;
	/**
	 * Row maps in display order; the callbacks edit rows 0 and 1 in place, so these indices must
	 * match the order in getData.
	 */
	private List<Map<String, Object>> list = null;
	private PayTypeAdapter adapter = null;
	/**
	 * Last balance from the controller, handed to AmountPayActivity when row 1 is chosen; 0.00
	 * until setAmountText runs.
	 */
	private double userAmount = 0.00;
	private int from;

	/**
	 * null until setCouponList runs; passed as is to CouponPayActivity.
	 */
	private List<Coupon> couponList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order);

		// Defaults to 1; the startActivity overload taking CreateOrderResBean puts no "from"
		// extra, so that path always gets 1.
		from = getIntent().getIntExtra("from", 1);
		resBean = (OrderDetail) getIntent().getExtras().getSerializable(
				"orderinfo");
		findViewById();
		setListener();
		initData();
	}

	/**
	 * Closing the loading dialog also tells the controller through canclePay.
	 */
	@Override
	public void onLoadingDialogCancle() {
		super.onLoadingDialogCancle();
		controller.canclePay();
	}

	private void findViewById() {
		rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		txt_title = (TextView) findViewById(R.id.txt_title);

		txt_order_num = (TextView) findViewById(R.id.txt_order_num);
		txt_price = (TextView) findViewById(R.id.txt_price);
		listview_alpay_type = (ListView) findViewById(R.id.listview_alpay_type);

		txt_title.setText("支付");
	}

	public static void startActivity(int from, OrderDetail resBean,
			Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PayOrderActivity.class);
		intent.putExtra("from", from);
		Bundle bundle = new Bundle();
		bundle.putSerializable("orderinfo", resBean);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Only the order number and amount are copied into the new OrderDetail, so the other fields
	 * read later, such as in openPayResultView, come from that bare object.
	 */
	public static void startActivity(CreateOrderResBean resBean, Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PayOrderActivity.class);
		Bundle bundle = new Bundle();
		OrderDetail orderDetail = new OrderDetail();
		orderDetail.setOrder_no(resBean.getOrder_no());
		orderDetail.setNeed_pay(resBean.getNeed_pay());
		bundle.putSerializable("orderinfo", orderDetail);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	private void setListener() {
		rll_image_back.setOnClickListener(this);
		listview_alpay_type.setOnItemClickListener(this);
	}

	private void initData() {
		txt_order_num.setText(resBean.getOrder_no());
		txt_price.setText("￥" + resBean.getNeed_pay());

		// Created in onCreate, which runs before onResume, so the controller exists when onResume
		// calls it.
		controller = new PayOrderController(this, this);

		adapter = new PayTypeAdapter(getData(), this);
		listview_alpay_type.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the balance and coupon counts are fetched again
		// each time.
		controller.getBalance();
		controller.getUnusedCouponsList();
	}

	private List<Map<String, Object>> getData() {
		list = new ArrayList<Map<String, Object>>();

		// Keys read by PayTypeAdapter are icon, menu_name, right_info and arrow; the Alipay row
		// has no right_info, and the WeChat row has neither right_info nor arrow.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.icon_pay_coupon);
		map.put("menu_name", "课时券支付");
		// The "--" placeholder stays until setCouponList writes the real count.
		map.put("right_info", "--张可用");
		map.put("arrow", R.drawable.me_arrow_right);
		list.add(map);

		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("icon", R.drawable.icon_amount);
		map1.put("menu_name", "名师到余额支付");
		// 余额获取后再更新
		map1.put("right_info", "--元");
		map1.put("arrow", R.drawable.me_arrow_right);
		list.add(map1);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("icon", R.drawable.icon_zfb);
		map2.put("menu_name", "支付宝支付");
		map2.put("arrow", R.drawable.me_arrow_right);
		list.add(map2);

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("icon", R.drawable.icon_weixin);
		map3.put("menu_name", "微信支付");
		list.add(map3);

		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_image_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (resBean == null) {
			showToast("请重新生成订单");
			return;
		}
		// 各种支付方式的选择
		switch (position) {
		case 0:
			// 课时券
			finish();
			// finish runs before the next activity starts, so going back from the coupon or
			// balance page does not return here.
			CouponPayActivity.startActivity(from, resBean, couponList, this);
			break;
		case 1:
			// 余额
			finish();
			AmountPayActivity.startActivity(from, resBean, userAmount, this);
			break;
		case 2:
			// 支付宝
			controller.payByZFB(from, resBean.getNeed_pay(),
					resBean.getOrder_no());
			break;
		case 3:
			// 微信
			controller.payByWX(from, resBean.getNeed_pay(),
					resBean.getOrder_no());
			break;
		case 4:
		case 5:
			showToast("暂缓开通");
			break;

		default:
			break;
		}
	}

	// 设置余额信息
	@Override
	public void setAmountText(double userAmount) {
		this.userAmount = userAmount;
		Map<String, Object> map = list.get(1);
		// Plain double concatenation, so 12.5 is shown as "12.5元", with no fixed number of
		// decimals.
		map.put("right_info", userAmount + "元");
		adapter.notifyDataSetChanged();
	}

	// 计算当前课时券总数
	private int getCouponCount(List<Coupon> couponList) {
		// Sums each coupon's num instead of counting entries: coupons with num 2 and 3 give 5.
		if (couponList == null || couponList.size() == 0) {
			return 0;
		}

		int sum = 0;
		for (Coupon coupon : couponList) {
			sum = sum + coupon.getNum();
		}

		return sum;
	}

	// 设置可用课时券列表
	@Override
	public void setCouponList(List<Coupon> couponList) {
		this.couponList = couponList;
		Map<String, Object> map = list.get(0);
		map.put("right_info", getCouponCount(couponList) + "张可用");
		adapter.notifyDataSetChanged();
	}

	// 启动相应支付结果页面
	@Override
	public void openPayResultView(int result) {
		// Passes the order's video, lesson and title along with from, so the result page can start
		// playback.
		PayResultActivity.startActivity(resBean.getVideo_id(),
				resBean.getLesson_id(), resBean.getLesson_title(), from,
				result, this);
	}

}
