/*
 * Lists unused lesson coupons, one row per Coupon showing the count and the expiry date, with row
 * views recycled through a ViewHolder stored in the view tag.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.Coupon;

import java.util.List;

/**
 * 未使用课时券列表
 */
public class CourseTicketUnuseAdapter extends BaseAdapter {

	private List<Coupon> list = null;
	private LayoutInflater inflater = null;

	public CourseTicketUnuseAdapter(List<Coupon> list,Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are inflated and looked up only for a fresh row; a recycled row already
		// carries its holder.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_course_unuse_item, null);
			holder.txt_number = ((TextView)convertView.findViewById(R.id.txt_number));
			holder.txt_expired_date = ((TextView)convertView.findViewById(R.id.txt_expired_date));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		Coupon coupon = list.get(position);
		// The unit 张 is appended to the count, so a num of 3 shows as 3张, and the expiry line gets
		// a fixed label meaning valid until.
		holder.txt_number.setText(coupon.getNum() + "张");
		holder.txt_expired_date.setText("有效期至：" + coupon.getExpired_date());
		return convertView;
	}

	public static class ViewHolder {
		TextView txt_number;
		TextView txt_expired_date;
	}

}
