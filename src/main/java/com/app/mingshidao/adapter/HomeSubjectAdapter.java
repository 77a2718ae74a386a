/*
 * Renders each subject as one block: a title cell, then up to five course cards in numbered slots,
 * plus a "more" link for long lists. The subject's course list supplies all of it, and its first
 * entry stands for the title. Tapping the title or the link opens CourseMoreActivity for the
 * subject, and tapping a card opens NewCourseDetailActivity for that course. Every call inflates a
 * new block and fills its empty slot containers with views inflated per entry.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mingshidao.CourseMoreActivity;
import com.app.mingshidao.NewCourseDetailActivity;
import com.app.mingshidao.R;
import com.app.mingshidao.bean.Course;
import com.app.mingshidao.bean.Subjects;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class HomeSubjectAdapter extends BaseAdapter {
	
	private List<Subjects> list = null;
	private LayoutInflater inflater = null;
	private Context context = null;
	private int itemWidth = 0;
	private int space = 5;
	
	public HomeSubjectAdapter(List<Subjects> list,Context context,int wdith) {
		this.context = context;
		this.list =list;
		// Width minus two gaps of 5, split three ways: a width of 310 gives (310 - 10) / 3 = 100.
		this.itemWidth = (wdith - space*2)/3;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not used: a new row is inflated on every call, so the addView calls below
		// always add to empty slots and never stack on content from an earlier bind.
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.list_home_subject, null);
		holder.ll_line2 = ((LinearLayout)view.findViewById(R.id.ll_line2));
		holder.view_1 = ((LinearLayout)view.findViewById(R.id.view_1));
		holder.view_2 = ((LinearLayout)view.findViewById(R.id.view_2));
		holder.view_3 = ((LinearLayout)view.findViewById(R.id.view_3));
		holder.view_4 = ((LinearLayout)view.findViewById(R.id.view_4));
		holder.view_5 = ((LinearLayout)view.findViewById(R.id.view_5));
		holder.view_6 = ((LinearLayout)view.findViewById(R.id.view_6));
		holder.txt_more = ((TextView)view.findViewById(R.id.txt_more));
		final List<Course> courseList = list.get(position).getCourses();
		// A null or empty course list leaves the block as inflated, with no slot filled and no
		// listener set.
		if(courseList!=null&&courseList.size()!=0){
			// ll_line2 shows from four entries up, the count at which view_4 is filled. For
			// example, three entries fill view_1 to view_3 and hide it.
			if(courseList.size()>3){
				holder.ll_line2.setVisibility(View.VISIBLE);
			}else{
				holder.ll_line2.setVisibility(View.GONE);
			}
			// More than five entries shows the link; entries at index 6 and above get no slot in
			// the loop below.
			if(courseList.size()>5){
				holder.txt_more.setVisibility(View.VISIBLE);
			}else{
				holder.txt_more.setVisibility(View.GONE);
			}
			// The listener is set even when the link is hidden, and it reads the subject through
			// position on each tap.
			holder.txt_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CourseMoreActivity.startActivity(list.get(position).getSubject_name(), list.get(position).getSubject_id(), context);
				}
			});
			// The first entry is the subject title, up to five courses follow
			for (int i = 0; i < courseList.size(); i++) {
				LinearLayout curView = null;
				if (i == 0) {
					curView = holder.view_1;
					processTitle(curView, courseList.get(i));
				} else if (i == 1) {
					curView = holder.view_2;
					processCourseData(curView, courseList.get(i));
				} else if (i == 2) {
					curView = holder.view_3;
					processCourseData(curView, courseList.get(i));
				} else if (i == 3) {
					curView = holder.view_4;
					processCourseData(curView, courseList.get(i));
				} else if (i == 4) {
					curView = holder.view_5;
					processCourseData(curView, courseList.get(i));
				} else if (i == 5) {
					curView = holder.view_6;
					processCourseData(curView, courseList.get(i));
				}else{
					// Entries past the six slots are skipped before any listener is attached.
					continue;
				}
				// Copied into a final local so each slot's listener keeps its own index; the
				// course is looked up again from courseList at tap time.
				final int selIdx = i;
				curView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Course course = courseList.get(selIdx);
						// Index 0 is the title slot, so it opens the same subject list as the more
						// link instead of a course.
						if(selIdx == 0){
							CourseMoreActivity.startActivity(list.get(position).getSubject_name(), list.get(position).getSubject_id(), context);
						}else{
							NewCourseDetailActivity.startActivity(course.getCourse_name(), course.getExpert_id(), course.getCourse_id(), context);
						}
					}
				});
			}
		}
	
		return view;
	}
	
	/**
	 * The title text comes from the first entry's course name, and the inflated view fills the
	 * whole slot.
	 */
	private void processTitle(LinearLayout view,Course course){
		View titleView = inflater.inflate(R.layout.list_home_course_line1, null);
		TextView txt_subject_name = ((TextView)titleView.findViewById(R.id.txt_subject_name));
		txt_subject_name.setText(course.getCourse_name());
		LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.addView(titleView,relLayoutParams);
	}
	
	private void processCourseData(LinearLayout ll_line,Course course){
		View titleView = inflater.inflate(R.layout.list_home_course_adapter, null);
		
		TextView txt_coursename = ((TextView)titleView.findViewById(R.id.txt_coursename));
		TextView txt_tname = ((TextView)titleView.findViewById(R.id.txt_tname));
		TextView txt_num = ((TextView)titleView.findViewById(R.id.txt_num));
		ImageView img_course = ((ImageView)titleView.findViewById(R.id.img_course));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.home_loading_default).showImageOnFail(R.drawable.home_loading_default)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
		// Wrapped with checkActualViewSize false, so the loader does not check the size of this
		// just-inflated view.
		ImageAware imageAware = new ImageViewAware(img_course, false);
		ImageLoader.getInstance().displayImage(course.getCourse_banner(),imageAware,options);
		txt_coursename.setText(course.getCourse_name());
		txt_tname.setText(course.getExpert_name());
		// A count of 35 shows as "35人已学".
		txt_num.setText(course.getLearned_num()+"人已学");
		LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll_line.addView(titleView,relLayoutParams);
	}
	
	public static class ViewHolder {
		LinearLayout view_1;
		LinearLayout view_2;
		LinearLayout view_3;
		LinearLayout view_4;
		LinearLayout view_5;
		LinearLayout view_6;
		LinearLayout ll_line2;
		TextView txt_more;
	}

}
