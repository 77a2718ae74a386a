/*
 * Shows the "me" tab: either a login prompt or the user's name, phone and avatar, shortcut texts
 * for orders, wallet and coupons, and a five-row menu list. MeController is created after views
 * and listeners are bound. On each resume it loads the profile when a user is logged in, and the
 * profile comes back through the IMeView methods. The order, wallet and coupon shortcuts and every
 * menu row check ServerUrlConfig.isUserLogin and show a login tip dialog instead when no one is
 * logged in. Results from image picking in onActivityResult go to the controller.
 */
package com.app.mingshidao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.mingshidao.bean.ProfileInfo;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.utils.ImageUtils;
import com.app.mingshidao.view.IMeView;
import com.app.mingshidao.viewcontroller.MeController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeActivity extends BaseActivity implements View.OnClickListener,
		IMeView, AdapterView.OnItemClickListener {
	private Button txt_login;
	private Button txt_region = null;
	private LinearLayout ll_btn_login = null;
	private RelativeLayout rll_user_info = null;
	private TextView txt_order_list = null, txt_package = null,
			txt_coupon = null, txt_user_name = null, txt_phone_num = null;
	private ImageView img_head = null;
	private ListView listview_me_menu = null;
	private MeController controller = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		findViewById();
		setListener();
		initData();
		// onResume uses controller, so it must exist before the first resume; creating it at the
		// end of onCreate satisfies that.
		controller = new MeController(this, this);
	}

	private void initData() {
		// SimpleAdapter binds each map's "icon", "menu_name" and "arrow" values to the row views
		// in the same order as the ids. The row order from getData is what onItemClick's position
		// switch depends on.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
				R.layout.listview_me_menu, new String[] { "icon", "menu_name",
						"arrow" }, new int[] { R.id.img_me_menu_icon,
						R.id.txt_me_menu, R.id.img_me_icon_arrow });
		listview_me_menu.setAdapter(adapter);
		listview_me_menu.setOnItemClickListener(this);

	}

	/**
	 * This no-argument method overloads the framework's findViewById(int); the calls inside
	 * resolve to the framework version because they pass an id.
	 */
	private void findViewById() {
		((TextView) findViewById(R.id.txt_title)).setText("我的");

		ll_btn_login = (LinearLayout) findViewById(R.id.ll_btn_login);
		txt_region = (Button) findViewById(R.id.txt_region);
		rll_user_info = (RelativeLayout) findViewById(R.id.ll_user_info);
		txt_order_list = (TextView) findViewById(R.id.txt_order_list);
		txt_package = (TextView) findViewById(R.id.txt_package);
		txt_coupon = (TextView) findViewById(R.id.txt_coupon);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_phone_num = (TextView) findViewById(R.id.txt_phone_num);
		txt_login = (Button) findViewById(R.id.txt_login);
		img_head = (ImageView) findViewById(R.id.img_head);

		listview_me_menu = (ListView) findViewById(R.id.listview_me_menu);

	}

	private void setListener() {
		ll_btn_login.setOnClickListener(this);
		txt_region.setOnClickListener(this);
		txt_login.setOnClickListener(this);
		txt_coupon.setOnClickListener(this);
		txt_package.setOnClickListener(this);
		txt_order_list.setOnClickListener(this);
		img_head.setOnClickListener(this);
	}

	/**
	 * Builds five rows in a fixed order that onItemClick relies on: 0 opens AboutActivity, 1
	 * ListFavorsActivity, 2 ListActivitiesActivity, 3 SettingActivity, 4 RegcodeActivity. The last
	 * row uses prize_tip in place of the right arrow.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.me_menu_about_us);
		map.put("menu_name", "关于我们");
		map.put("arrow", R.drawable.me_arrow_right);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.me_icon_sc);
		map.put("menu_name", "我的收藏");
		map.put("arrow", R.drawable.me_arrow_right);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.me_icon_kj);
		map.put("menu_name", "学习痕迹");
		map.put("arrow", R.drawable.me_arrow_right);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.me_icon_sz);
		map.put("menu_name", "设置");
		map.put("arrow", R.drawable.me_arrow_right);
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.me_menu_revite_code);
		map.put("menu_name", "邀请码");
		map.put("arrow", R.drawable.prize_tip);
		list.add(map);
		return list;
	}

	private void startLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_login:
			startLoginActivity();
			break;
		case R.id.txt_region:
			Intent intent = new Intent();
			// RegionActivity receives FLAG_REGION_USER under the "flag" extra; this button opens
			// it without a login check.
			intent.putExtra("flag", RegionActivity.FLAG_REGION_USER);
			intent.setClass(this, RegionActivity.class);
			this.startActivity(intent);
			break;
		case R.id.img_head:
			// The controller handles the head image tap; any picked image comes back through
			// onActivityResult.
			controller.setHeadImage();
			break;
		case R.id.txt_order_list:
			if (!ServerUrlConfig.isUserLogin()) {
				CommonUtils.showLoginTipDialog(this);
				return;
			}
			// PAY_FROM_ORDER_LIST is passed as the source so that OrderListActivity knows where it
			// was opened from.
			OrderListActivity.startActivity(PayResultActivity.PAY_FROM_ORDER_LIST, this);
			break;
		case R.id.txt_package:
			if (!ServerUrlConfig.isUserLogin()) {
				CommonUtils.showLoginTipDialog(this);
				return;
			}
			MyPackageActivity.startActivity(this);
			break;
		case R.id.txt_coupon:
			if (!ServerUrlConfig.isUserLogin()) {
				CommonUtils.showLoginTipDialog(this);
				return;
			}
			CourseTicketActivity.startActivity(this);
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so a login or logout made on another screen shows when the user
		// comes back. INVISIBLE keeps both blocks' space in the layout while hiding one.
		if (ServerUrlConfig.isUserLogin()) {
			ll_btn_login.setVisibility(View.INVISIBLE);
			rll_user_info.setVisibility(View.VISIBLE);
			// The profile is requested again each time this screen resumes while logged in.
			controller.getUserInformation();
		} else {
			ll_btn_login.setVisibility(View.VISIBLE);
			rll_user_info.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the quit dialog instead of closing. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtils.showQuitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setUserInfo(ProfileInfo info) {
		// A null profile leaves every view as it was. An empty nickname or phone keeps the
		// previous text, while the portrait URL is always handed to ImageUtils.displayCircleImage.
		if (info != null) {
			if (!TextUtils.isEmpty(info.getNickname())) {
				txt_user_name.setText(info.getNickname());
			}
			if (!TextUtils.isEmpty(info.getShaded_mobile())) {
				txt_phone_num.setText("手机：" + info.getShaded_mobile());
			}
			ImageUtils.displayCircleImage(info.getPortrait_url(), img_head);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The login check comes before the position switch, so even the About row needs a
		// logged-in user.
		if (!ServerUrlConfig.isUserLogin()) {
			CommonUtils.showLoginTipDialog(this);
			return;
		}
		switch (position) {
		case 0:
			AboutActivity.startActivity(this);
			break;
		case 1:
			Intent intent = new Intent();
			intent.setClass(this, ListFavorsActivity.class);
			this.startActivity(intent);
			break;
		case 2:
			Intent intent2 = new Intent();
			intent2.setClass(this, ListActivitiesActivity.class);
			this.startActivity(intent2);
			break;
		case 3:
			Intent intent3 = new Intent();
			intent3.setClass(this, SettingActivity.class);
			this.startActivity(intent3);
			break;
		case 4:
			RegcodeActivity.startActivity(this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The controller sees the result before the superclass does, for any request code.
		controller.processReceiveImageData(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void refreshUserInfo() {
		// The profile is requested again through the same controller call that onResume uses.
		controller.getUserInformation();
	}
}
