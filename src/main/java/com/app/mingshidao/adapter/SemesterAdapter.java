package com.app.mingshidao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.Semester;

import java.util.List;

public class SemesterAdapter extends BaseAdapter {
	
	private List<Semester> list = null;
	private LayoutInflater inflater = null;
	private int selectPosition = -1;
	
	public SemesterAdapter(List<Semester> list,Context context) {
		this.list =list;
		inflater = LayoutInflater.from(context);
	}
	
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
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
			convertView = inflater.inflate(R.layout.list_item, null);
			holder.list_item_tv = ((TextView)convertView.findViewById(R.id.list_item_tv));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.list_item_tv.setText(list.get(position).getSemester_name());
		// The selected row is highlighted
		if (position == selectPosition) {
			convertView.setBackgroundColor(Color.parseColor("#fec072"));
		}else{
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}
	
	public static class ViewHolder {
		TextView list_item_tv;
	}

}
