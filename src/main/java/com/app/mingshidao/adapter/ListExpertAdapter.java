/*
 * Builds one list row per ExpertSubject: a subject name cell, then a horizontally scrolling strip
 * of expert name cells separated by thin gray dividers. Cell sizes are copied from the two header
 * TextViews given to the constructor, so the rows line up with them. The selected expert is stored
 * as a row and column pair through setSelExpertId and drawn highlighted the next time its row is
 * bound. A tap on any expert cell goes to the OnExpertSelectListener with the row, the column and
 * the Expert. When a row has more than three experts, its ExpertHScroolView scroll position shows
 * or hides the arrow hints.
 */
package com.app.mingshidao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.Expert;
import com.app.mingshidao.bean.ExpertSubject;
import com.app.mingshidao.custom.ExpertHScroolView;

import java.util.List;

/**
 * 专家选择适配器
 *
 */
public class ListExpertAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private List<ExpertSubject> list;
    private Context context = null;
    private TextView txt_xiaoxue;
    private TextView txt_nj_blank;
    private OnExpertSelectListener onExpertSelectListener = null;
    /**
     * Index of the highlighted expert within the row's expert list, not its child index in the
     * strip, which also holds dividers; -1 here with rowIdx -1 means nothing is highlighted.
     */
    private int colIdx = -1;
    private int rowIdx = -1; //-1表示未选中

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        TextView txt_semester_name;
        LinearLayout ll_expert_list;
        TextView txt_arrow_right;
        TextView txt_arrow_left;
        ExpertHScroolView scroolView;
    }

    public ListExpertAdapter(List<ExpertSubject> list, Context context, TextView txt_xiaoxue, TextView txt_nj_blank,
                             OnExpertSelectListener onExpertSelectListener) {
        this.context = context;
        this.list = list;
        this.txt_xiaoxue = txt_xiaoxue;
        this.txt_nj_blank = txt_nj_blank;
        this.onExpertSelectListener = onExpertSelectListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the pair and redraws nothing, so the caller must refresh the list (for example
     * with notifyDataSetChanged) before the highlight shows.
     */
    public void setSelExpertId(int position, int colIdx) {
        this.colIdx = colIdx;
        this.rowIdx = position;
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

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates with a null parent only when no recycled row is offered; otherwise it reuses
        // the holder from the tag, and every field below is bound again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.expert_list_adapter, null);
            holder.txt_semester_name = (TextView) convertView.findViewById(R.id.txt_semester_name);
            holder.ll_expert_list = (LinearLayout) convertView.findViewById(R.id.ll_expert_list);
            holder.txt_arrow_right = (TextView) convertView.findViewById(R.id.txt_arrow_right);
            holder.txt_arrow_left = (TextView) convertView.findViewById(R.id.txt_arrow_left);
            holder.scroolView = (ExpertHScroolView) convertView.findViewById(R.id.horizontalScrollView1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExpertSubject subject = list.get(position);
        holder.txt_semester_name.setText(subject.getSubject_name());
        holder.txt_semester_name.setBackgroundColor(Color.parseColor("#f0f0f0"));
        // Copies the measured size of the header blank cell; before that view is laid out,
        // getWidth and getHeight return 0.
        holder.txt_semester_name.setWidth(txt_nj_blank.getWidth());
        holder.txt_semester_name.setHeight(txt_nj_blank.getHeight());
        holder.txt_arrow_left.setText("<");
        holder.txt_arrow_right.setText(">");
        final List<Expert> expertList = subject.getExperts();
        // The strip is rebuilt on every bind, because a recycled row may still hold another
        // subject's experts.
        setGridView(position, holder.ll_expert_list, expertList, holder);
        return convertView;
    }

    /**
     * Creates a new 13dp centered name cell with the measured width and height of txt_xiaoxue, so
     * the expert columns match that header cell.
     */
    private TextView getExpertTextView(Expert expert) {
        TextView txt_view = new TextView(context);
        txt_view.setText(expert.getExpert_name());
        txt_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        txt_view.setWidth(txt_xiaoxue.getWidth());
        txt_view.setHeight(txt_xiaoxue.getHeight());
        txt_view.setGravity(Gravity.CENTER);
        return txt_view;
    }

    /**
     * 添加小的分隔图片
     */
    private ImageView addDividerImageView(LinearLayout ll_expert_list) {
        ImageView divider = new ImageView(context);
        divider.setBackgroundColor(Color.parseColor("#9e9e9e"));
        // One pixel wide and as tall as the strip, with 20 px margins above and below (setMargins
        // takes pixels, not dp).
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 20, 0, 20);
        ll_expert_list.addView(divider, layoutParams);
        return divider;
    }

    private void setGridView(final int position, LinearLayout ll_expert_list, List<Expert> expertList, final ViewHolder holder) {
        // Removes the cells and dividers of the subject this recycled row showed before; because
        // each cell is then created fresh, no old highlight carries over.
        ll_expert_list.removeAllViews();
        for (int i = 0; i < expertList.size(); i++) {
            final TextView txt_view = getExpertTextView(expertList.get(i));
            final int colIdxFinal = i;
            final Expert selExpert = expertList.get(i);
            // Highlights a cell only when both its row and its column match the stored selection.
            if (position == rowIdx && colIdx == i) {
                txt_view.setTextColor(Color.parseColor("#83d310"));
                txt_view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textview_expert_name_sel_border));
            }
            txt_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // position and colIdxFinal are captured per cell, so the callback reports this
                    // cell's row and its index in expertList.
                    onExpertSelectListener.onExpertItemSelect(position, colIdxFinal, selExpert);
                }
            });
            // A divider goes before every cell except the first, so n experts give n cells and n -
            // 1 dividers.
            if (i > 0) {
                addDividerImageView(ll_expert_list);
            }
            ll_expert_list.addView(txt_view);
        }

        // With more than three experts the strip is treated as overflowing: the right arrow starts
        // visible and the scroll listener then switches both arrows.
        if (expertList.size() > 3) {
            holder.txt_arrow_right.setVisibility(View.VISIBLE);
            holder.scroolView.setOnScrollChangedListener(new ExpertHScroolView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    // The right edge of the last child is the content width. Example: right edge
                    // 900, scrollX 500 and view width 400 give 900 - 500 - 400 - 10 = -10, so the
                    // right arrow hides once the strip is within 10 px of its end.
                    View view = holder.scroolView.getChildAt(holder.scroolView.getChildCount() - 1);
                    int subViewWidth = view.getRight();
                    int x = holder.scroolView.getScrollX();
                    if (subViewWidth - x - holder.scroolView.getWidth() - 10 < 0) {
                        holder.txt_arrow_right.setVisibility(View.GONE);
                    } else {
                        holder.txt_arrow_right.setVisibility(View.VISIBLE);
                    }
                    // The left arrow appears only after the strip has scrolled more than 10 px
                    // from its start.
                    if (x > 10) {
                        holder.txt_arrow_left.setVisibility(View.VISIBLE);
                    } else {
                        holder.txt_arrow_left.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // INVISIBLE keeps the right arrow's space in the layout, while GONE removes the left
            // arrow entirely.
            holder.txt_arrow_right.setVisibility(View.INVISIBLE);
            holder.txt_arrow_left.setVisibility(View.GONE);
        }

    }

    /**
     * Receives the row position, the expert's index in that subject's list, and the Expert itself.
     */
    public static interface OnExpertSelectListener {
        public void onExpertItemSelect(int position, int colIdx, Expert expert);
    }
}
