/*
 * Lists account money records, each row showing the record type name, a signed amount in yuan and
 * the creation time, with views recycled through a ViewHolder.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.AccountRecordBean;

import java.util.List;

/**
 * 资金记录列表
 */
public class RechargeRecordAdapter extends BaseAdapter {

	private List<AccountRecordBean> list = null;
	private LayoutInflater inflater = null;

	public RechargeRecordAdapter(List<AccountRecordBean> list,Context context) {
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
		// Views are looked up only for freshly inflated rows.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recharge_record_item, null);
			holder.txt_type_name = ((TextView)convertView.findViewById(R.id.txt_type_name));
			holder.txt_amount = ((TextView)convertView.findViewById(R.id.txt_amount));
			holder.txt_date = ((TextView)convertView.findViewById(R.id.txt_date));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		AccountRecordBean record = list.get(position);
		// The type name and the date are shown as stored, with no formatting.
		holder.txt_type_name.setText(record.getType_name());
		// in_out：1 收入，-1 支出
		holder.txt_amount.setText((record.getIn_out() < 0 ? "-" : "+") + record.getMoney() + "元");
		holder.txt_date.setText(record.getCreate_time());
		return convertView;
	}

	public static class ViewHolder {
		TextView txt_type_name;
		TextView txt_amount;
		TextView txt_date;
	}

}
