/*
 * Shows the user's lesson coupons in two tabs, unused and used, each a fragment placed in the
 * content area. A tab tap or a horizontal fling calls showFragment. showFragment stores the index
 * in curIdx, highlights that tab's underline and title, and swaps the content to that fragment.
 * dispatchTouchEvent feeds every touch to a GestureDetector first, and a fling it consumes turns
 * into a cancel for the child views.
 */
package com.app.mingshidao;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mingshidao.fragment.Fragment_Course_Ticket_Unuse;
import com.app.mingshidao.fragment.Fragment_Course_Ticket_Used;

/**
 * 我的课时券列表
 *
 */
public class CourseTicketActivity extends BaseActivity implements
		android.view.View.OnClickListener , GestureDetector.OnGestureListener{
	
	private RelativeLayout rll_course_ticket_unuse = null;
	private RelativeLayout rll_course_ticket_used= null;
	private TextView txt_course_ticket_unuse = null;
	private TextView txt_course_ticket_used = null;
	private View line_course_ticket_unuse = null;
	private View line_course_ticket_used = null;
	/**
	 * Underlines and titles are indexed like fragmentList: 0 is unused and 1 is used.
	 */
	private View[] lineList = null;
	private TextView[] txtNameList = null;
	private LinearLayout rll_image_back = null;
	/**
	 * Both fragments are created once and reused on every switch.
	 */
	private Fragment[] fragmentList = null;
	/**
	 * Index of the tab shown, 0 or 1. It starts at 0, so the unused tab shows first.
	 */
	private int curIdx = 0;
	private FragmentManager fm = null;
    private FragmentTransaction ft;
    private GestureDetector gestureDetector; // 用户滑动翻页
    private static final int FLEEP_DISTANCE = 50;// 移动距离
    private static final int Y_DISTANCE = 100;// y轴上下移动距离
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_course_ticket);
        gestureDetector = new GestureDetector(this,this);
		// Views are bound before initFragmentList copies them into the arrays, and the arrays must
		// exist before showFragment reads them.
		findViewById();
		setListener();
		initFragmentList();
		showFragment(curIdx);
	}
	
	private void findViewById() {
		rll_course_ticket_unuse = (RelativeLayout) findViewById(R.id.rll_course_ticket_unuse);
		rll_course_ticket_used = (RelativeLayout) findViewById(R.id.rll_course_ticket_used);
		txt_course_ticket_unuse = (TextView) findViewById(R.id.txt_course_ticket_unuse);
		txt_course_ticket_used = (TextView) findViewById(R.id.txt_course_ticket_used);
		line_course_ticket_unuse = findViewById(R.id.line_course_ticket_unuse);
		line_course_ticket_used = findViewById(R.id.line_course_ticket_used);
		rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我的课时券");
	}

	private void setListener() {
		rll_course_ticket_unuse.setOnClickListener(this);
		rll_course_ticket_used.setOnClickListener(this);
		rll_image_back.setOnClickListener(this);
	}
	
	private void initFragmentList() {
		fragmentList = new Fragment[2];
		fragmentList[0] = new Fragment_Course_Ticket_Unuse();
		fragmentList[1] = new Fragment_Course_Ticket_Used();
		
		lineList = new View[2];
		lineList[0] = line_course_ticket_unuse;
		lineList[1] = line_course_ticket_used;
		
		txtNameList = new TextView[2];
		txtNameList[0] = txt_course_ticket_unuse;
		txtNameList[1] = txt_course_ticket_used;
	}
	
	/**
	 * Replace takes out whatever fragment is in id_content, so only one tab's fragment is attached
	 * at a time.
	 */
	private void showFragment(int type) {
		curIdx = type;
		resetLine();
		lineList[curIdx].setVisibility(View.VISIBLE);
		txtNameList[curIdx].setTextColor(getResources().getColor(R.color.color_tab_sel_font_color));
		fm = getFragmentManager();
        ft = fm.beginTransaction();
        ft.replace(R.id.id_content, fragmentList[type]);
        ft.commit();
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * Every tab first goes back to a hidden underline and the unselected color, so only the chosen
	 * tab stays highlighted.
	 */
	private void resetLine() {
		for(int i=0;i<lineList.length;i++) {
			lineList[i].setVisibility(View.INVISIBLE);
			txtNameList[i].setTextColor(getResources().getColor(R.color.color_tab_unsel_font_color));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.rll_course_ticket_unuse:
			// Tapping the tab already shown does nothing, which avoids a needless fragment
			// replace.
			if(curIdx != 0) {
				showFragment(0);
			}
			break;
		case R.id.rll_course_ticket_used:
			if(1 != curIdx) {
				showFragment(1);
			}
			break;
		default:
			break;
		}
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
		// A move of 100px or more vertically is not a tab swipe and goes to the children, whatever
		// its horizontal distance.
		if (Math.abs(e1.getY() - e2.getY()) >= Y_DISTANCE) {

			return false;
		} else {
			// The horizontal distance is start x minus end x. From 100 to 200 gives -100, which is
			// at most -50, so the previous tab shows. From 300 to 200 gives 100, which shows the
			// next tab.
			if (e1.getX() - e2.getX() <= -FLEEP_DISTANCE) {//右划

				// Both bounds checks keep curIdx within 0 and fragmentList.length-1.
				if(curIdx>0) {
					curIdx -=1;
					showFragment(curIdx);
				}

			} else if (e1.getX() - e2.getX() >= FLEEP_DISTANCE) {//左划
				if(curIdx < fragmentList.length-1) {
					curIdx +=1;
					showFragment(curIdx);
				}
			}
			// A horizontal move under 50px switches nothing and is left to the children.
			else {
				return false;
			}
			// A swipe of 50px or more is reported as consumed, even at the first or last tab, so it
			// is still cancelled for the children.
			return true;

		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// When onFling returns true the event is rewritten as a cancel before normal dispatch.
		// Children then drop the gesture they had started, but still receive the event.
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}
	
	public static void startActivity(Context context) {
		
		Intent intent = new Intent();
		// No extras are needed, because the fragments supply the tab contents themselves.
		intent.setClass(context, CourseTicketActivity.class);
		context.startActivity(intent);
	}

}
