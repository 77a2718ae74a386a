/*
 * Lists private message conversations, each row showing the other party's name, the message
 * content and its time, bound from MessageInfo beans through a recycled ViewHolder.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.MessageInfo;

import java.util.List;

/**
 * 私信列表适配器：每行一个会话，显示对方名字、最后一条内容和时间
 */
public class MessageAdapter extends BaseAdapter {

	/**
	 * Shared with the caller; getCount fails if it is null.
	 */
	private List<MessageInfo> list = null;
	private LayoutInflater inflater = null;

	public MessageAdapter(List<MessageInfo> list, Context context) {
		this.list = list;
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
		// Inflation and findViewById happen only for new rows; a recycled row's views come back
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_message_item, null);
			holder.tv_username = ((TextView) convertView.findViewById(R.id.tv_username));
			holder.notice_item_msg = ((TextView) convertView.findViewById(R.id.notice_item_msg));
			holder.notice_item_date = ((TextView) convertView.findViewById(R.id.notice_item_date));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind sets all three texts, overwriting what a recycled row showed for its earlier
		// position.
		MessageInfo msgInfo = list.get(position);
		// 与 Fragment_message 点击时一样，以 to_username 作为会话对方的名字
		holder.tv_username.setText(msgInfo.getTo_username());
		holder.notice_item_msg.setText(msgInfo.getContent());
		// The time string is shown exactly as the bean holds it, with no parsing or formatting
		// here.
		holder.notice_item_date.setText(msgInfo.getMessage_time());
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_username;
		TextView notice_item_msg;
		TextView notice_item_date;
	}

}
