/*
 * Shows one live course and lets the user favorite it and register for it, pay for it or enter its
 * live session. The course id arrives as the "live_video_id" extra. onResume asks
 * CourseDetailController for the detail, and the result comes back in setCourseDetail, which fills
 * the views and keeps the detail for the click handlers. Taps on the favorite and registration
 * views pick a controller call from the stored favor flag and status. setFavState keeps that flag
 * in step with the icon, and subscribeSuccess shows a subscription dialog.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mingshidao.bean.CourseDetail;
import com.app.mingshidao.custom.SubscribeCourseDialog;
import com.app.mingshidao.utils.ImageUtils;
import com.app.mingshidao.view.ICourseDetailView;
import com.app.mingshidao.viewcontroller.CourseDetailController;

/**
 * 课程信息
 *
 */
public class CourseDetailActivity extends BaseActivity implements
		android.view.View.OnClickListener,ICourseDetailView {
	
	private RelativeLayout rll_fav_course = null;
	private RelativeLayout rll_registration = null;
	private LinearLayout rll_image_back = null;
	private TextView txt_title = null;
	private TextView txt_src_price = null;
	private CourseDetailController controller = null;
	private CourseDetail courseDetail = null;
	private TextView img_uname = null;
	private TextView txt_date = null;
	private TextView txt_course_desc = null;
	private TextView txt_price = null;
	private ImageView img_head = null;
	private ImageView img_course_detail = null;
	private TextView txt_fav_state = null;
	private TextView txt_course_join = null;
	/**
	 * Course id from the launching intent, 0 when the extra is absent. Every controller call and
	 * the favorite calls use it.
	 */
	private int video_course_id = 0;
	private int expert_id = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		video_course_id = getIntent().getIntExtra("live_video_id",0);
		findViewById();
		setListener();
		// The controller is created here but first used in onResume, which always runs after
		// onCreate.
		controller = new CourseDetailController(this, this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Asking here rather than in onCreate reloads the detail on every return to this screen,
		// so favor and status always come from a fresh result.
		controller.getCourseDetail(video_course_id);
	}

	private void findViewById() {
		rll_fav_course = (RelativeLayout) findViewById(R.id.rll_fav_course);
		rll_registration = (RelativeLayout) findViewById(R.id.rll_registration);
		rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_src_price = (TextView) findViewById(R.id.txt_src_price);
		img_uname = (TextView) findViewById(R.id.img_uname);
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_course_desc = (TextView) findViewById(R.id.txt_course_desc);
		img_head = (ImageView) findViewById(R.id.img_head);
		img_course_detail = (ImageView) findViewById(R.id.img_course_detail);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_fav_state = (TextView) findViewById(R.id.txt_fav_state);
		txt_course_join = (TextView) findViewById(R.id.txt_course_join);
		txt_title.setText("课程详情页");
		txt_src_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //加上删除线
	}

	private void setListener() {
		rll_fav_course.setOnClickListener(this);
		rll_registration.setOnClickListener(this);
		rll_image_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.rll_fav_course:
			// courseDetail is filled by setCourseDetail. A null result disables this view and the
			// registration view, and a tap before the first result does nothing.
			if(null == courseDetail) {
				break;
			}
			// Favor 0 means not favorited, so the tap favorites. Any other value unfavorites.
			if(courseDetail.getFavor() == 0) {
				controller.favCourse(video_course_id);
			}else {
				controller.unFavCourse(video_course_id);
			}
			break;
		case R.id.rll_registration:
			if(null == courseDetail) {
				break;
			}
			// Status 2 opens the live session by its live course id and course name. Every other
			// status goes through joinTheCourse, whichever label the button shows.
			if(courseDetail.getStatus() == 2) {
				LiveVideoActivity.startActivity(courseDetail.getLive_course_id(), courseDetail.getCourse_name(),this);
			}else {
				controller.joinTheCourse(video_course_id);
			}
			break;
		default:
			break;
		}
	}

	public static void startActivity(int live_video_id,Context context) {
		Intent intent = new Intent();
		intent.putExtra("live_video_id", live_video_id);
		intent.setClass(context, CourseDetailActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void setCourseDetail(CourseDetail courseDetail) {
		this.courseDetail = courseDetail;
		// A null detail disables both actions and leaves the fields showing what they had before;
		// a later detail enables them again.
		if(null == courseDetail) {
			rll_fav_course.setEnabled(false);
			rll_registration.setEnabled(false);
			return;
		}
		rll_fav_course.setEnabled(true);
		rll_registration.setEnabled(true);
		expert_id = courseDetail.getExpert_id();
		img_uname.setText(courseDetail.getExpert_name());
		txt_src_price.setText("¥"+courseDetail.getPrice());
		txt_price.setText("¥"+courseDetail.getDiscounted_price());
		// The date line joins date, weekday, start and end time. For example, start 19:00 and end
		// 20:00 end the line with 19:00--20:00.
		txt_date.setText(courseDetail.getDate()+" "+courseDetail.getWeekday()+" "+courseDetail.getStart_time()+"--"+courseDetail.getEnd_time());
		txt_course_desc.setText(courseDetail.getCourse_descri());
		ImageUtils.displayCircleImage(courseDetail.getExpert_portrait(), img_head);
		ImageUtils.displayImage(courseDetail.getCourse_banner(), img_course_detail, R.drawable.advertising_default);
		// Any nonzero favor counts as favorited for the icon, the same test the click handler
		// uses.
		if(courseDetail.getFavor() == 0) {
			setFavState(false);
		}else {
			setFavState(true);
		}
		// The button label follows status: 2 gives enter live, 1 gives pay now, and any other
		// value gives register now.
		if(courseDetail.getStatus() == 2) {
			txt_course_join.setText("进入直播");
		}else if(courseDetail.getStatus() == 1) {
			txt_course_join.setText("立即支付");
		}else {
			txt_course_join.setText("立即报名");
		}
	}

	@Override
	public void setFavState(boolean bFav) {
		// The flag is written back into courseDetail first, so the next tap picks favorite or
		// unfavorite from the state shown. courseDetail must therefore be non-null whenever this
		// runs.
		courseDetail.setFavor(bFav?1:0);
		Drawable drawable = null;
		if(bFav) {
			drawable = getResources().getDrawable(R.drawable.icon_course_fav);
		}else {
			drawable = getResources().getDrawable(R.drawable.icon_course_unfav);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size here. Without this the icon would have empty bounds and not show.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
		txt_fav_state.setCompoundDrawables(drawable, null, null, null);
	}
	
	@Override
	public void subscribeSuccess() {
		// A new dialog is built and shown for each successful subscribe.
		SubscribeCourseDialog dialog = new SubscribeCourseDialog(this);
		dialog.show();
	}
}
