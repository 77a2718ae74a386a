/*
 * Binds each NoticeInfo into a row that shows expandable content text and a time label. The
 * collapse state of every row is kept in one SparseBooleanArray keyed by position;
 * ExpandableTextView reads and writes it, so recycled rows stay expanded or collapsed. Rows whose
 * read_flag is 1 are shown in gray and ignore taps. Other rows pass a tap, with its position, to
 * the listener set through setSelfOnClickListener.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.NoticeInfo;
import com.app.mingshidao.custom.ExpandableTextView;

import java.util.List;

/**
 * 消息通知适配器
 */
public class NoticeAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<NoticeInfo> list;
    private Context context = null;
    private AdapterView.OnItemClickListener onItemClickListener = null;
    // 用于记录每个ExpandableTextView的中Object是否被收缩的状态
    private SparseBooleanArray mConvertTextCollapsedStatus = new SparseBooleanArray();
    private AdapterView.OnItemClickListener onClickListener = null;

    public static class ViewHolder {
        ExpandableTextView expand_text_view;
        TextView notice_item_date;
    }

    public NoticeAdapter(List<NoticeInfo> list, Context context) {
        this.context = context;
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

    /**
     * Must be set before an unread row is tapped, because that row's callback calls this listener
     * directly.
     */
    public void setSelfOnClickListener(AdapterView.OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_notice_item, null);
            holder.expand_text_view = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
            holder.notice_item_date = (TextView) convertView.findViewById(R.id.notice_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final int curPosition = position;
        NoticeInfo msgInfo = list.get(position);
        // Passes the shared state map and this position, so the view can restore and record this
        // row's collapse state.
        holder.expand_text_view.setConvertText(mConvertTextCollapsedStatus, position, msgInfo.getContent());
        holder.notice_item_date.setText(msgInfo.getNotice_time());
        // The message text is the inner TextView of the expandable view; it is looked up by id so
        // it can be recolored.
        TextView txt_msg = (TextView) holder.expand_text_view.findViewById(R.id.expandable_text);
        if (msgInfo.getRead_flag() == 1) { //已读
            txt_msg.setTextColor(Color.parseColor("#9e9e9e"));
            holder.notice_item_date.setTextColor(Color.parseColor("#9e9e9e"));
            // Clearing the handler matters for recycled rows, which may still hold the click
            // handler of an unread notice.
            holder.expand_text_view.setSelfOnClickListener(null);
        } else {
            txt_msg.setTextColor(Color.parseColor("#626262"));
            holder.notice_item_date.setTextColor(Color.parseColor("#626262"));
            holder.expand_text_view.setSelfOnClickListener(new ExpandableTextView.SelfOnClickListener() {
                @Override
                public void onClick() {
                    // Only the position carries meaning here; the parent and view are null and the
                    // id is 0, so the listener must not rely on them.
                    onClickListener.onItemClick(null, null, curPosition, 0);
                }
            });
        }
        return convertView;
    }
}
