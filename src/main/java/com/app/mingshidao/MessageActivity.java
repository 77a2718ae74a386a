/*
 * Shows two pages, personal messages and system notices, by swapping fragments into id_content.
 * The user picks a page by tapping its header or by a horizontal fling. curShowType records the
 * page on show. setMessageEnbale and setNoticeEnbale do nothing when their page is already
 * showing; otherwise they restyle both headers, highlight one and replace the fragment. Every
 * touch goes through the gesture detector in dispatchTouchEvent before it reaches the views.
 */
package com.app.mingshidao;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mingshidao.fragment.Fragment_message;
import com.app.mingshidao.fragment.Fragment_notices;
import com.app.mingshidao.utils.CommonUtils;

public class MessageActivity extends BaseActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener {

	private RelativeLayout rll_list_message, rll_list_notices;
	private TextView txt_list_message, txt_list_notices;
	private View line_list_message, line_list_notices;
	public static final int MSG_TYPE_PERSONAL = 1;
	public static final int MSG_TYPE_SYSTEM = 2;
	/**
	 * Starts as MSG_TYPE_PERSONAL to match the fragment shown in onCreate, so a first tap on the
	 * message header does nothing.
	 */
	private int curShowType = MSG_TYPE_PERSONAL;

	private GestureDetector gestureDetector; // 手势
	/**
	 * Both thresholds are in pixels, since they are compared with MotionEvent coordinates. A fling
	 * needs at least 50 horizontally and less than 100 vertically.
	 */
	private static final int FLEEP_DISTANCE = 50;
	private static final int Y_DISTANCE = 100;

	private FragmentManager fm;
	private FragmentTransaction ft;

	private Fragment_message fragment_message = null;
	private Fragment_notices fragment_notice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_message);
		gestureDetector = new GestureDetector(this, this);

		rll_list_message = (RelativeLayout) findViewById(R.id.rll_list_message);
		rll_list_notices = (RelativeLayout) findViewById(R.id.rll_list_notices);

		txt_list_message = (TextView) findViewById(R.id.txt_list_message);
		txt_list_notices = (TextView) findViewById(R.id.txt_list_notices);

		line_list_message = findViewById(R.id.line_list_message);
		line_list_notices = findViewById(R.id.line_list_notices);

		rll_list_message.setOnClickListener(this);
		rll_list_notices.setOnClickListener(this);
		((TextView) findViewById(R.id.txt_title)).setText("消息");
		showFragment(MSG_TYPE_PERSONAL);

	}

	/**
	 * Each fragment is created once and kept in its field, so switching back reuses the same
	 * instance. replace removes whichever fragment was in id_content, and any value other than
	 * MSG_TYPE_PERSONAL shows the notices.
	 */
	private void showFragment(int idx) {
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		if (idx == MSG_TYPE_PERSONAL) {
			if (fragment_message == null)
				fragment_message = new Fragment_message();
			ft.replace(R.id.id_content, fragment_message);
		} else {
			if (fragment_notice == null)
				fragment_notice = new Fragment_notices();
			ft.replace(R.id.id_content, fragment_notice);
		}
		ft.commit();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Greys out both header labels and hides both underlines, so the caller only has to highlight
	 * the selected one.
	 */
	private void resetLine() {
		txt_list_message.setTextColor(getResources().getColor(
				R.color.color_tab_unsel_font_color));
		txt_list_notices.setTextColor(getResources().getColor(
				R.color.color_tab_unsel_font_color));
		line_list_message.setVisibility(View.INVISIBLE);
		line_list_notices.setVisibility(View.INVISIBLE);
	}

	private void setMessageEnbale() {
		if (curShowType != MSG_TYPE_PERSONAL) {
			curShowType = MSG_TYPE_PERSONAL;
			resetLine();
			txt_list_message.setTextColor(getResources().getColor(
					R.color.color_tab_sel_font_color));
			line_list_message.setVisibility(View.VISIBLE);
			showFragment(MSG_TYPE_PERSONAL);
		}

	}

	private void setNoticeEnbale() {
		if (curShowType != MSG_TYPE_SYSTEM) {
			curShowType = MSG_TYPE_SYSTEM;
			resetLine();
			txt_list_notices.setTextColor(getResources().getColor(
					R.color.color_tab_sel_font_color));
			line_list_notices.setVisibility(View.VISIBLE);
			showFragment(MSG_TYPE_SYSTEM);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_list_message:
			setMessageEnbale();
			break;
		case R.id.rll_list_notices:
			setNoticeEnbale();

			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the quit dialog instead of closing. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtils.showQuitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// 当竖直方向上滑过的距离>=Y_DISTANCE时-----不合法的手势动作
		if (Math.abs(e1.getY() - e2.getY()) >= Y_DISTANCE) {
			return false;
		}
		// 当手势从左至右-----切换到私信
		if (e1.getX() - e2.getX() <= -FLEEP_DISTANCE) {
			// Worked example: e1.x 100 and e2.x 200 give -100, which is at most -50, so the
			// personal page is shown. e1.x 300 and e2.x 200 give 100, which is at least 50, so the
			// notices are shown.
			setMessageEnbale();
		}
		// 当手势从右至左-----切换到通知
		else if (e1.getX() - e2.getX() >= FLEEP_DISTANCE) {
			setNoticeEnbale();
		}
		// A horizontal move under 50 px switches nothing and is left to the views.
		else {
			return false;
		}
		// Only a fling that switched the page is reported as handled.
		return true;

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The detector only returns true for a fling that switched pages, because the other
		// listener methods return false. That event becomes ACTION_CANCEL before the views see it,
		// so a list or button under the finger drops its pending scroll or click.
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

}
