/*
 * Feeds a ListView with one row per ActivitiesInfo, showing its time and content. The list is held
 * by reference, so its owner changes it and then calls notifyDataSetChanged. Rows are recycled,
 * with a ViewHolder kept in each view's tag.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.ActivitiesInfo;

import java.util.List;

/**
 * 学迹卡适配器：每行显示时间和学习内容
 */
public class ActivitiesAdapter extends BaseAdapter {

	private List<ActivitiesInfo> list = null;
	private LayoutInflater inflater = null;

	public ActivitiesAdapter(List<ActivitiesInfo> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list shows no rows.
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
		// A new row is inflated and its two text views are cached in the holder, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_left_align, null);
			holder.txt_date = ((TextView) convertView.findViewById(R.id.txt_date));
			holder.list_item_tv = ((TextView) convertView.findViewById(R.id.list_item_tv));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActivitiesInfo activitiesInfo = list.get(position);
		// Both fields are set on every call, so a recycled row never keeps the previous item's
		// text.
		holder.txt_date.setText(activitiesInfo.getActivity_time());
		holder.list_item_tv.setText(activitiesInfo.getContent());
		return convertView;
	}

	public static class ViewHolder {
		TextView txt_date;
		TextView list_item_tv;
	}

}
