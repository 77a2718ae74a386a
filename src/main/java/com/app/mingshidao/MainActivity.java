/*
 * Hosts four tabs in a TabHost, each running its own activity from an Intent, with a custom bar of
 * buttons, labels and surrounding layouts that switch between them. curSelTabIdx holds the
 * selected index; onSaveInstanceState stores it and onCreate restores it. prepareIntent must run
 * before setupIntent, because buildTabSpec reads the intents. setupIntent must run before
 * setSelIconState, because it fills mTabHost and the view fields. The third tab opens only for a
 * logged-in user, and every resume reports to MobclickAgent and starts a version check.
 */
package com.app.mingshidao;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.umeng.ThirdVersionUpdate;
import com.app.mingshidao.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends TabActivity implements View.OnClickListener {
	private TabHost mTabHost;
	private RelativeLayout fra1, fra2, fra3, fra4;
	private int mCurTabId = 0;
	/**
	 * Index of the selected tab: 0 home, 1 expert list, 2 messages, 3 me. It starts at 0 to match
	 * the default selection in onCreate, and setSelectItem compares against it to ignore repeat
	 * clicks.
	 */
	private int curSelTabIdx = 0;

	private Button rb1, rb2, rb3, rb4;
	private TextView txt1, txt2, txt3, txt4;

	private Intent homeIntent;
	private Intent expertIntent;
	private Intent messageIntent, meIntent;

	private Animation left_in, left_out, right_in, right_out;

	/**
	 * setSelIconState looks tabs up by these tags, so they must stay identical to the ones passed
	 * to addTab.
	 */
	private static final String TAB_TAG_HOME = "tab_tag_buy";
	private static final String TAB_TAG_ZJ = "tab_tag_zj";
	private static final String TAB_TAG_ME = "tab_tag_me";
	private static final String TAB_TAG_MESSAGE = "tab_tag_message";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android rejects requestWindowFeature once content has been added, so this must stay
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		// prepareIntent must come first: setupIntent builds the tab specs from the intent fields.
		prepareIntent();
		setupIntent();
		// After recreation the saved index is reapplied; for example, a saved 2 reselects the
		// message tab and sets curSelTabIdx to 2.
		if (savedInstanceState != null) {
			int selIdx = savedInstanceState.getInt("selIdx");
			curSelTabIdx = selIdx;
			setSelIconState(selIdx);
		} else {
			setSelIconState(0);
		}

	}

	private void checkUpdate() {
		ThirdVersionUpdate.updateVersion(MainActivity.this,
				new ThirdVersionUpdate.IUpdateCallBack() {

					@Override
					public void response(int code) {
						switch (code) {
						case 1:
							break;
						case 4:
							break;
						default:
							break;
						}
					}
				});
	}

	@SuppressWarnings("unused")
	private void prepareAnim() {
		left_in = AnimationUtils.loadAnimation(this, R.anim.left_in);
		left_out = AnimationUtils.loadAnimation(this, R.anim.left_out);
		right_in = AnimationUtils.loadAnimation(this, R.anim.right_in);
		right_out = AnimationUtils.loadAnimation(this, R.anim.right_out);
	}

	/**
	 * Each intent names the activity that a tab runs; they are only built here and handed to the
	 * TabHost in setupIntent.
	 */
	private void prepareIntent() {
		homeIntent = new Intent(this, NewHomeActivity.class);

		expertIntent = new Intent(this, NewExpertListActivity.class);

		messageIntent = new Intent(this, MessageActivity.class);
		meIntent = new Intent(this, MeActivity.class);
	}

	private void setupIntent() {
		// Tabs are added in the same order as the indices used by setSelIconState and onClick, so
		// reordering them breaks that mapping.
		this.mTabHost = getTabHost();

		mTabHost.addTab(buildTabSpec(TAB_TAG_HOME, homeIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_ZJ, expertIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_MESSAGE, messageIntent));
		mTabHost.addTab(buildTabSpec(TAB_TAG_ME, meIntent));

		rb1 = (Button) findViewById(R.id.btn_1);
		rb2 = (Button) findViewById(R.id.btn_2);
		rb3 = (Button) findViewById(R.id.btn_3);
		rb4 = (Button) findViewById(R.id.btn_4);

		txt1 = (TextView) findViewById(R.id.txt_1);
		txt2 = (TextView) findViewById(R.id.txt_2);
		txt3 = (TextView) findViewById(R.id.txt_3);
		txt4 = (TextView) findViewById(R.id.txt_4);

		fra1 = (RelativeLayout) findViewById(R.id.fra1);
		fra2 = (RelativeLayout) findViewById(R.id.fra2);
		fra3 = (RelativeLayout) findViewById(R.id.fra3);
		fra4 = (RelativeLayout) findViewById(R.id.fra4);

		// Both the button and its surrounding layout report to onClick, which maps each pair to
		// the same tab index.
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
		rb3.setOnClickListener(this);
		rb4.setOnClickListener(this);

		fra1.setOnClickListener(this);
		fra2.setOnClickListener(this);
		fra3.setOnClickListener(this);
		fra4.setOnClickListener(this);
	}

	private TabHost.TabSpec buildTabSpec(String tag, Intent content) {
		// The indicator has an empty label and no icon, so the TabHost draws no visible tab titles
		// of its own; the visible bar is the separate buttons and labels.
		return mTabHost.newTabSpec(tag).setIndicator("", null)
				.setContent(content);
	}

	@SuppressWarnings("deprecation")
	private void resetIconBg() {
		rb1.setBackgroundDrawable(getResources().getDrawable(R.drawable.home));
		rb2.setBackgroundDrawable(getResources().getDrawable(R.drawable.zj));
		rb3.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.message));
		rb4.setBackgroundDrawable(getResources().getDrawable(R.drawable.me));

		txt1.setTextColor(getResources().getColor(R.color.color_gray));
		txt2.setTextColor(getResources().getColor(R.color.color_gray));
		txt3.setTextColor(getResources().getColor(R.color.color_gray));
		txt4.setTextColor(getResources().getColor(R.color.color_gray));
	}

	@SuppressWarnings("deprecation")
	private void setSelIconState(int selIdx) {
		// Switches the TabHost and highlights one icon without clearing the others. Any index
		// outside 0 to 3 changes nothing.
		switch (selIdx) {
		case 0:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_HOME);
			rb1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.home_sel));
			txt1.setTextColor(getResources()
					.getColor(R.color.color_home_font_sel));

			break;
		case 1:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_ZJ);
			rb2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.zj_sel));
			txt2.setTextColor(getResources()
					.getColor(R.color.color_home_font_sel));
			break;
		case 2:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_MESSAGE);
			rb3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.message_sel));
			txt3.setTextColor(getResources()
					.getColor(R.color.color_home_font_sel));
			break;
		case 3:
			this.mTabHost.setCurrentTabByTag(TAB_TAG_ME);
			rb4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.me_sel));
			txt4.setTextColor(getResources()
					.getColor(R.color.color_home_font_sel));
			break;
		default:
			break;
		}
	}

	private void setSelectItem(View v, int selIdx) {
		// A click on the tab that is already selected does nothing; for example, with curSelTabIdx
		// at 1, tapping btn_2 skips the reset and reselect.
		if (curSelTabIdx != selIdx) {
			curSelTabIdx = selIdx;
			resetIconBg();

			int checkedId = v.getId();
			if (mCurTabId < checkedId) {
			}

			setSelIconState(selIdx);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreate, or the restore falls back to 0.
		outState.putInt("selIdx", curSelTabIdx);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fra1:
		case R.id.btn_1:
			setSelectItem(v, 0);
			break;

		case R.id.fra2:
		case R.id.btn_2:
			setSelectItem(v, 1);
			break;

		case R.id.fra3:
		case R.id.btn_3:
			// Without a login, a tap on the message tab only shows the login dialog; curSelTabIdx
			// and the highlighted icon stay as they were.
			if (!ServerUrlConfig.isUserLogin()) {
				CommonUtils.showLoginTipDialog(this);
				return;
			}
			setSelectItem(v, 2);
			break;

		case R.id.fra4:
		case R.id.btn_4:
			setSelectItem(v, 3);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches on the host are passed to the activity running in the current tab, and its
		// result is returned as this one's.
		return getCurrentActivity().onTouchEvent(event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and MobclickAgent.onPause in onPause are called as a pair
		// for each visible period.
		MobclickAgent.onResume(this);
		// The update check runs on every resume, not only on the first creation.
		checkUpdate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
