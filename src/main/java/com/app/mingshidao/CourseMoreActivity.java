/*
 * Lists the courses of one subject, filtered by stage. onCreate reads the course id and name and
 * asks CourseMoreController for the stage list. setStagesList draws stage tags into ll_stage_list,
 * and a tag selection asks for that stage's courses. Those courses arrive in setCourseMore, which
 * replaces the list's adapter.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mingshidao.adapter.CourseMoreAdapter;
import com.app.mingshidao.bean.CourseMoreBean;
import com.app.mingshidao.bean.StageInfo;
import com.app.mingshidao.bean.StagesListRes;
import com.app.mingshidao.custom.StageTagContorller;
import com.app.mingshidao.custom.StageTagContorller.ISelectChange;
import com.app.mingshidao.view.ICourseMoreView;
import com.app.mingshidao.viewcontroller.CourseMoreController;

/**
 * 更多课程
 *
 */
public class CourseMoreActivity extends BaseActivity implements
		android.view.View.OnClickListener,ICourseMoreView {
	
	private int courseId;
	private String courseName;
	private CourseMoreController courseMoreController = null;
	private ListView listView = null;
	private LinearLayout ll_stage_list = null;
	private LinearLayout rll_image_back = null;
	private TextView txt_title = null;
	private StageTagContorller stageTagContorller = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_more);
		courseId = getIntent().getIntExtra("courseId",0);
		// The name is read before findViewById because that method puts it in the title.
		courseName = getIntent().getStringExtra("courseName");
		findViewById();
		setListener();
		courseMoreController = new CourseMoreController(this, this);
		// Only stages are asked for here. Courses are fetched only when the tag controller reports
		// a selection.
		courseMoreController.getCourseStageList(courseId);
	}

	private void findViewById() {
		listView = (ListView) findViewById(R.id.listview_subject);
		ll_stage_list = (LinearLayout) findViewById(R.id.ll_stage_list);
		rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(courseName);
	}

	private void setListener() {
		rll_image_back.setOnClickListener(this);
	}
	
	public static void startActivity(String courseName,int courseId,Context context) {
		Intent intent = new Intent();
		intent.putExtra("courseId", courseId);
		intent.putExtra("courseName", courseName);
		intent.setClass(context, CourseMoreActivity.class);
		context.startActivity(intent);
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
	public void setCourseMore(CourseMoreBean homeCourse) {
		// A null result or a null course list leaves the list that was already shown.
		if(null == homeCourse) {
			return;
		}
		if(null != homeCourse.getCourses()) {
			// A new adapter for each result replaces the previous list rather than adding to it.
			CourseMoreAdapter adapter = new CourseMoreAdapter(homeCourse.getCourses(), this);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setStagesList(StagesListRes stageListBean) {
		if(null == stageListBean) {
			return;
		}
		// Each non-null stage result builds a new tag controller over the same layout, with its
		// own selection listener.
		stageTagContorller = new StageTagContorller(this, ll_stage_list);
		stageTagContorller.setSelectChangeCLick(new ISelectChange() {
			@Override
			public void selectChange(int idx,StageInfo selStageInfo) {
				// Courses are asked for by the fixed course id plus the chosen tag's stage id. The
				// index is not used.
				courseMoreController.getMoreCourses(courseId, selStageInfo.getStage_id());
			}
			
		});
		stageTagContorller.setStageShow(stageListBean.getStages());
	}

}
