/*
 * Lists used lesson coupons, each row showing the course title, the time of use and the order
 * number, with a ViewHolder caching the three TextViews in the row's tag.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.UsedCoupon;

import java.util.List;

/**
 * 已使用课时券列表
 */
public class CourseTicketUsedAdapter extends BaseAdapter {

	private List<UsedCoupon> list = null;
	private LayoutInflater inflater = null;

	public CourseTicketUsedAdapter(List<UsedCoupon> list,Context context) {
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
		// The holder is created only along with a newly inflated row; otherwise it is read back
		// from the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_course_used_item, null);
			holder.txt_course_name = ((TextView)convertView.findViewById(R.id.txt_course_name));
			holder.txt_date = ((TextView)convertView.findViewById(R.id.txt_date));
			holder.txt_order_num = ((TextView)convertView.findViewById(R.id.txt_order_num));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// All three fields are set on every bind, so no text from a recycled row's earlier
		// position can remain.
		UsedCoupon usedCoupon = list.get(position);
		holder.txt_course_name.setText(usedCoupon.getCourse_title());
		// Fixed Chinese labels are put in front of the time and the order number, and the values
		// themselves are concatenated without formatting.
		holder.txt_date.setText("使用时间：" + usedCoupon.getUse_time());
		holder.txt_order_num.setText("订单号：" + usedCoupon.getOrder_no());
		return convertView;
	}

	public static class ViewHolder {
		TextView txt_course_name;
		TextView txt_date;
		TextView txt_order_num;
	}

}
