/*
 * Lists recharge methods with an icon, a name and a check box whose state comes from each
 * RechargeMenu. Clicking a box changes no model state here and only reports the row position to
 * the IOnCheckBoxListener. Updating the menus' checked state and refreshing the list is left to
 * whoever owns the listener.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.RechargeMenu;

import java.util.List;

/**
 * 充值方式列表，勾选框点击时通知选中的位置
 */
public class RechageTypeAdapter extends BaseAdapter {

	private List<RechargeMenu> list = null;
	private LayoutInflater inflater = null;
	/**
	 * Must be set through setOnCheckListener before any check box is clicked, since the click
	 * handler calls it without a null check.
	 */
	private IOnCheckBoxListener onCheckListener = null;

	public RechageTypeAdapter(List<RechargeMenu> list,Context context) {
		this.list =list;
		inflater = LayoutInflater.from(context);
	}

	public void setOnCheckListener(IOnCheckBoxListener onCheckListener) {
		this.onCheckListener = onCheckListener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_rechage_type, null);
			holder.icon_image = ((ImageView)convertView.findViewById(R.id.icon_image));
			holder.txt_me_menu = ((TextView)convertView.findViewById(R.id.txt_me_menu));
			holder.cbx_state = ((CheckBox)convertView.findViewById(R.id.cbx_state));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		RechargeMenu menu = list.get(position);
		holder.icon_image.setImageResource(menu.getLeftIconId());
		holder.txt_me_menu.setText(menu.getMenuName());
		// The box is set from the model on each bind, so after a redraw it shows isChecked rather
		// than a recycled row's old tick.
		holder.cbx_state.setChecked(menu.isChecked());
		// This is a click listener rather than a checked-change listener, so the setChecked call
		// above does not fire it; the position is final so it can be captured, and it is replaced
		// on each bind.
		holder.cbx_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCheckListener.onChecked(position);
			}
		});
		return convertView;
	}

	public static class ViewHolder {
		ImageView icon_image;
		TextView txt_me_menu;
		CheckBox cbx_state;
	}

	public interface IOnCheckBoxListener {
		void onChecked(int pos);
	}

}
