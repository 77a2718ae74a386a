/*
 * Shows a list of courses, each row with a banner image loaded asynchronously by Universal Image
 * Loader, the course name, the expert name and a learner count. Tapping a row opens the course
 * detail screen with that course's name, expert id and course id. Rows are recycled through a
 * ViewHolder kept in the view tag, so a reused row only goes through the data binding.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mingshidao.NewCourseDetailActivity;
import com.app.mingshidao.R;
import com.app.mingshidao.bean.Course;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CourseMoreAdapter extends BaseAdapter {
	
	private List<Course> list = null;
	private LayoutInflater inflater = null;
	/**
	 * Kept so that row clicks can start the detail activity.
	 */
	private Context context = null;
	
	public CourseMoreAdapter(List<Course> list,Context context) {
		this.list =list;
		this.context = context;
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
			convertView = inflater.inflate(R.layout.list_course_more, null);
			holder.img_course = ((ImageView)convertView.findViewById(R.id.img_course));
			holder.txt_coursename = ((TextView)convertView.findViewById(R.id.txt_coursename));
			holder.txt_tname = ((TextView)convertView.findViewById(R.id.txt_tname));
			holder.txt_num = ((TextView)convertView.findViewById(R.id.txt_num));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Final so the click listener below can capture it.
		final Course course = list.get(position);
		// Shows a placeholder drawable while loading and on failure, and uses RGB_565 bitmaps,
		// which take two bytes per pixel instead of four for ARGB_8888. Images are cached in
		// memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.home_loading_default).showImageOnFail(R.drawable.home_loading_default)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoader.getInstance().displayImage(course.getCourse_banner(),holder.img_course,options);
		holder.txt_coursename.setText(course.getCourse_name());
		holder.txt_tname.setText(course.getExpert_name());
		holder.txt_num.setText(course.getLearned_num()+"人已学");
		// A new listener is set on every bind and replaces the one from the row's previous
		// position, so a recycled row opens the course it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewCourseDetailActivity.startActivity(course.getCourse_name(), course.getExpert_id(), course.getCourse_id(), context);
			}
		});
		return convertView;
	}
	
	public static class ViewHolder {
		ImageView img_course;
		TextView txt_coursename;
		TextView txt_tname;
		TextView txt_num;
	}

}
