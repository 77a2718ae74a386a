/*
 * Lists courses where position 0 is a heading row that shows only a name, and every later position
 * is a course card with banner, title, expert and learner count. Both kinds share one layout and
 * one ViewHolder. Each bind therefore switches which children are visible instead of using a
 * second row type.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.Course;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeCourseAdapter extends BaseAdapter {
	
	private List<Course> list = null;
	private LayoutInflater inflater = null;
	private Context context = null;
	private int itemWidth = 0;
	private int space = 10;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public HomeCourseAdapter(List<Course> list,Context context,int wdith) {
		this.context = context;
		this.list =list;
		// Width minus two gaps of space, split three ways: a width of 320 gives (320 - 20) / 3 =
		// 100.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_home_course_adapter, null);
			holder.img_course = ((ImageView)convertView.findViewById(R.id.img_course));
			holder.txt_coursename = ((TextView)convertView.findViewById(R.id.txt_coursename));
			holder.txt_tname = ((TextView)convertView.findViewById(R.id.txt_tname));
			holder.txt_num = ((TextView)convertView.findViewById(R.id.txt_num));
			holder.txt_subject_name = ((TextView)convertView.findViewById(R.id.txt_subject_name));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		Course course = list.get(position);
		// The first item is the subject header, the rest are courses
	    if (position == 0) {
			processSubjectInfo(holder,course);
		}else{
			processCourseInfo(holder, course);
		}
		return convertView;
	}
	
	/**
	 * Course children are switched as a group; setSubjectVisible switches only the subject name.
	 */
	private void setCourseVisible(ViewHolder holder,int visibleValue){
		holder.txt_coursename.setVisibility(visibleValue);
		holder.txt_tname.setVisibility(visibleValue);
		holder.txt_num.setVisibility(visibleValue);
		holder.img_course.setVisibility(visibleValue);
	}
	
	private void setSubjectVisible(ViewHolder holder,int visibleValue){
		holder.txt_subject_name.setVisibility(visibleValue);
	}
	
	/**
	 * Each of these two methods sets both groups, because a recycled row may have been the other
	 * kind and would otherwise keep its children visible.
	 */
	private void processSubjectInfo(ViewHolder holder,Course course){
		setCourseVisible(holder, View.GONE);
		setSubjectVisible(holder, View.VISIBLE);
		// The heading text is the first item's course name.
		holder.txt_subject_name.setText(course.getCourse_name());
		if (holder.rll_subjectname != null) {
			holder.rll_subjectname.setBackgroundColor(Color.parseColor("#7D9600"));
		}
	}
	
	private void processCourseInfo(ViewHolder holder,Course course){
		setCourseVisible(holder, View.VISIBLE);
		setSubjectVisible(holder, View.GONE);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
		
		ImageLoader.getInstance().displayImage(course.getCourse_banner(),holder.img_course,options);
		holder.txt_coursename.setText(course.getCourse_name());
		holder.txt_tname.setText(course.getExpert_name());
		// A count of 35 shows as "35人已学".
		holder.txt_num.setText(course.getLearned_num()+"人已学");
		if (holder.rll_subjectname != null) {
			holder.rll_subjectname.setBackgroundColor(Color.WHITE);
		}
	}
	
	
	/**
	 * One holder serves both row kinds; it is made once per inflated row and read back from the
	 * tag.
	 */
	public static class ViewHolder {
		TextView txt_coursename;
		TextView txt_tname;
		ImageView img_course;
		RelativeLayout rll_subjectname;
		TextView txt_num;
		TextView txt_subject_name;
	}

}
