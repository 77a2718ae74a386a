/*
 * Base class for single-choice name lists: subclasses only supply getName for their item type.
 * This class draws each item as one text row, painting the row at selectPosition with a highlight
 * colour and every other row white.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mingshidao.R;

import java.util.List;

/**
 * 名称列表（年级、科目、课程），选中的一行高亮
 */
public abstract class SelectableNameAdapter<T> extends BaseAdapter {
	
	private List<T> list = null;
	private LayoutInflater inflater = null;
	/**
	 * -1 means no row is highlighted, since positions start at 0. Setting it does not refresh the
	 * list, so callers need to call notifyDataSetChanged afterwards.
	 */
	private int selectPosition = -1;
	
	public SelectableNameAdapter(List<T> list,Context context) {
		this.list =list;
		inflater = LayoutInflater.from(context);
	}
	
	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}
	
	abstract String getName(T item);
	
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
		holder.list_item_tv.setText(getName(list.get(position)));
		// Both branches set the background, so a recycled row that was once selected is reset to
		// white.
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
