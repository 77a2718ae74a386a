/*
 * Lists an expert's courses as rows of banner image and course name, reusing rows through a
 * ViewHolder kept in the view tag and loading banners asynchronously with Universal Image Loader.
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

import com.app.mingshidao.R;
import com.app.mingshidao.bean.ExpertCourseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 名师详情页的课程列表适配器：每行显示课程图片和课程名
 */
public class ExpertVideoAdapter extends BaseAdapter {

	/**
	 * The caller's list, read on every getCount and getView call; it must not be null, because
	 * getCount calls size on it.
	 */
	private List<ExpertCourseInfo> list = null;
	private LayoutInflater inflater = null;

	public ExpertVideoAdapter(int expertId, List<ExpertCourseInfo> list, Context context) {
		this.list = list;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_expert_video, null);
			holder.img_course = ((ImageView) convertView.findViewById(R.id.img_course));
			holder.txt_coursename = ((TextView) convertView.findViewById(R.id.txt_coursename));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExpertCourseInfo courseInfo = list.get(position);
		// A new options object is built on each bind, asking for RGB_565 bitmaps and memory plus
		// disk caching, with no placeholder for loading or failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
		// The load runs off the UI thread, and the image URL comes from the course's banner field.
		ImageLoader.getInstance().displayImage(courseInfo.getCourse_banner(), holder.img_course, options);
		holder.txt_coursename.setText(courseInfo.getCourse_name());
		return convertView;
	}

	public static class ViewHolder {
		ImageView img_course;
		TextView txt_coursename;
	}

}
