/*
 * Feeds a ListView with chat messages from a shared list, drawing incoming messages with the left
 * layout and outgoing ones with the right layout. getItemViewType and getViewTypeCount tell the
 * list there are two row kinds, so a recycled row handed to getView always comes from the same
 * layout as the message it will now show. getView then only rebinds the time, name and text
 * through the ViewHolder cached in the row tag.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.ChatMsgEntity;

import java.util.List;

/**
 * 聊天适配器：对方的消息在左边，自己的消息在右边，每条带发送时间
 */
public class ChatMsgViewAdapter extends BaseAdapter {

	/** 对方发来的消息 */
	private static final int TYPE_COME = 0;
	/** 自己发出的消息 */
	private static final int TYPE_TO = 1;

	/**
	 * Held by reference, not copied, so after the caller changes it notifyDataSetChanged must be
	 * called for the list to redraw.
	 */
	private List<ChatMsgEntity> list = null;
	private LayoutInflater inflater = null;

	public ChatMsgViewAdapter(Context context, List<ChatMsgEntity> list) {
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
	public int getItemViewType(int position) {
		// msgType 为 true 表示对方发来的消息
		return list.get(position).getMsgType() ? TYPE_COME : TYPE_TO;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values, TYPE_COME and TYPE_TO, that getItemViewType can return.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgEntity entity = list.get(position);
		ViewHolder holder = null;
		// A new row is inflated only when none can be recycled, and the left or right layout
		// chosen here stays correct on reuse because recycled rows are matched by view type.
		if (convertView == null) {
			holder = new ViewHolder();
			if (entity.getMsgType()) {
				convertView = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
			} else {
				convertView = inflater.inflate(R.layout.chatting_item_msg_text_right, null);
			}
			holder.tv_sendtime = ((TextView) convertView.findViewById(R.id.tv_sendtime));
			holder.tv_username = ((TextView) convertView.findViewById(R.id.tv_username));
			holder.tv_chatcontent = ((TextView) convertView.findViewById(R.id.tv_chatcontent));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_sendtime.setText(entity.getDate());
		holder.tv_username.setText(entity.getName());
		holder.tv_chatcontent.setText(entity.getText());
		return convertView;
	}

	public static class ViewHolder {
		TextView tv_sendtime;
		TextView tv_username;
		TextView tv_chatcontent;
	}

}
