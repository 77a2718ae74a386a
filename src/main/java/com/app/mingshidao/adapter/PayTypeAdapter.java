/*
 * Renders a payment-method menu from a list of maps, one map per row. The icon resource and the
 * label are always required, while the right-hand text and the arrow icon appear only when their
 * keys are present. Because rows are recycled, every bind sets the visibility of each optional
 * view in both branches.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mingshidao.R;

import java.util.List;
import java.util.Map;

/**
 * 支付方式列表：每行 "icon"、"menu_name"，可选 "right_info"、"arrow"
 */
public class PayTypeAdapter extends BaseAdapter {

	private List<Map<String, Object>> list = null;
	private LayoutInflater inflater = null;

	public PayTypeAdapter(List<Map<String, Object>> list,Context context) {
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
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_alipay_type, null);
			holder.icon_image = ((ImageView)convertView.findViewById(R.id.icon_image));
			holder.txt_me_menu = ((TextView)convertView.findViewById(R.id.txt_me_menu));
			holder.txt_right_info = ((TextView)convertView.findViewById(R.id.txt_right_info));
			holder.img_me_icon_arrow = ((ImageView)convertView.findViewById(R.id.img_me_icon_arrow));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		Map<String, Object> map = list.get(position);
		// The icon value must be an Integer resource id: a missing key unboxes null and throws,
		// and a value of another type fails the cast.
		holder.icon_image.setImageResource((Integer) map.get("icon"));
		holder.txt_me_menu.setText((String) map.get("menu_name"));
		// 不是每行都有右侧信息和箭头
		String rightInfo = (String) map.get("right_info");
		// The GONE in the else branch is needed, because a recycled row that showed right-hand
		// text earlier would otherwise keep it.
		if(rightInfo!=null){
			holder.txt_right_info.setText(rightInfo);
			holder.txt_right_info.setVisibility(View.VISIBLE);
		}else{
			holder.txt_right_info.setVisibility(View.GONE);
		}
		Integer arrow = (Integer) map.get("arrow");
		if(arrow!=null){
			holder.img_me_icon_arrow.setImageResource(arrow);
			holder.img_me_icon_arrow.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE, unlike the GONE used for the text, keeps the arrow's space in the layout.
			holder.img_me_icon_arrow.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public static class ViewHolder {
		ImageView icon_image;
		TextView txt_me_menu;
		TextView txt_right_info;
		ImageView img_me_icon_arrow;
	}

}
