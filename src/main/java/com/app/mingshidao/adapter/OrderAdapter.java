/*
 * Lists orders, each row showing the order number, payment status, lesson title, total price and
 * creation time, using a ViewHolder cached in the row tag to avoid repeated lookups.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.OrderBean;

import java.util.List;

/**
 * 订单列表
 */
public class OrderAdapter extends BaseAdapter {

	private List<OrderBean> list = null;
	private LayoutInflater inflater = null;

	public OrderAdapter(List<OrderBean> list,Context context) {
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
		// New rows are inflated and their five TextViews looked up once; later binds reuse them
		// through the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_order_item, null);
			holder.txt_order_num = ((TextView)convertView.findViewById(R.id.txt_order_num));
			holder.txt_pay_status = ((TextView)convertView.findViewById(R.id.txt_pay_status));
			holder.txt_lesson_name = ((TextView)convertView.findViewById(R.id.txt_lesson_name));
			holder.txt_total_price = ((TextView)convertView.findViewById(R.id.txt_total_price));
			holder.txt_date = ((TextView)convertView.findViewById(R.id.txt_date));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		OrderBean orderBean = list.get(position);
		// A fixed label is put in front of the order number.
		holder.txt_order_num.setText("订单号：" + orderBean.getOrder_no());
		// OrderBean.getStatusByValue turns the raw status value into display text, and that
		// mapping is kept in OrderBean.
		holder.txt_pay_status.setText(OrderBean.getStatusByValue(orderBean.getStatus()));
		holder.txt_lesson_name.setText(orderBean.getLesson_title());
		// The yuan sign is put in front of the value with no rounding here, so a total_money of
		// 12.5 shows as ￥12.5.
		holder.txt_total_price.setText("￥" + orderBean.getTotal_money());
		holder.txt_date.setText(orderBean.getCreate_time());
		return convertView;
	}

	public static class ViewHolder {
		TextView txt_order_num;
		TextView txt_pay_status;
		TextView txt_lesson_name;
		TextView txt_total_price;
		TextView txt_date;
	}

}
