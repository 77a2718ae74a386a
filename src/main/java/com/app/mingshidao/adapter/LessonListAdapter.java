/*
 * Lists lesson names, one TextView per row, backed by the caller's LessonBean list.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.LessonBean;

import java.util.List;

public class LessonListAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, so changes the caller makes show only after notifyDataSetChanged.
	 */
	private List<LessonBean> list = null;
	private LayoutInflater inflater = null;
	
	public LessonListAdapter(List<LessonBean> list,Context context) {
		this.list =list;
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
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated without a parent, and its TextView is cached in a ViewHolder on
		// the tag so that reuse skips findViewById.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_lesson, null);
			holder.txt_lesson_name = ((TextView)convertView.findViewById(R.id.txt_lesson_name));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.txt_lesson_name.setText(list.get(position).getLesson_name());
		return convertView;
	}
	
	public static class ViewHolder {
		TextView txt_lesson_name;
	}

}
