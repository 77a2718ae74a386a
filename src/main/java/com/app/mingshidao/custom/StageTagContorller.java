/*
 * Builds a row of selectable stage tags inside a given LinearLayout and keeps exactly one
 * highlighted. setStageShow replaces the layout's children with one TextView per StageInfo, tags
 * each with its index and then selects the first. Tapping a tag calls selectChange, which restyles
 * every child by comparing its tag with the chosen index and then notifies the ISelectChange
 * listener if one is set. Call setSelectChangeCLick before setStageShow to receive the initial
 * selection.
 */
package com.app.mingshidao.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mingshidao.R;
import com.app.mingshidao.bean.StageInfo;

import java.util.List;

/**
 * 期数选择控制器
 */
public class StageTagContorller {
	private Context context=null;
	private List<StageInfo> stageInfoList=null;
	private LinearLayout ll_stage_list=null;
	private ISelectChange selChangeListener=null;
	
	/**
	 * 初始化期数显示控制器
	 */
	public StageTagContorller(Context context,LinearLayout ll_stage_list){
		this.context=context;
		this.stageInfoList=stageInfoList;
		this.ll_stage_list=ll_stage_list;
	}
	
	public void setSelectChangeCLick(ISelectChange selChangeListener){
		this.selChangeListener=selChangeListener;
	}
	
	/**
	 * 设置期数显示
	 */
	public void setStageShow(List<StageInfo> stageInfoList){
		// A null or empty list leaves the existing tags in place and selects nothing.
		if(stageInfoList==null||stageInfoList.size()==0){
			return;
		}
		ll_stage_list.removeAllViews();
		for(int i=0;i<stageInfoList.size();i++){
			final StageInfo stageInfo=stageInfoList.get(i);
			TextView txt_view =getStageTextView(stageInfo);
			// A final copy of the loop index lets the click handler report the position of its own
			// tag.
			final int colIdxFinal=i;
			// selectChange matches views to the selected index through this Integer tag.
			txt_view.setTag(i);
			txt_view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					selectChange(colIdxFinal,stageInfo);
				}});
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if(i>0){
				// Every tag except the first gets a 25 px left gap.
				layoutParams.setMargins(25, 0, 0, 0);
			}
			ll_stage_list.addView(txt_view, layoutParams);
			ll_stage_list.invalidate();
		}
		// Highlights the first tag and reports it, so a listener that is already set sees index 0
		// straight away.
		selectChange(0,stageInfoList.get(0));
	}
	
	private void selectChange(int selectIdx,StageInfo stageInfo) {
		for(int i=0;i<ll_stage_list.getChildCount();i++){
			View view=ll_stage_list.getChildAt(i);
			if(view instanceof TextView){
				TextView txtView=(TextView)view;
				// Each TextView child must carry an Integer tag, and setStageShow sets one for
				// each child it adds.
				int tagIdx=(Integer)view.getTag();
				if(selectIdx==tagIdx){
					txtView.setTextColor(context.getResources().getColor(R.color.white));
					txtView.setBackgroundResource(R.drawable.more_screen_textview_select);
				}else{
					txtView.setTextColor(context.getResources().getColor(R.color.new_activity_font_color));
					txtView.setBackgroundResource(R.drawable.more_screen_textview_unselect);
				}
			}
		}
		if(selChangeListener!=null){
			selChangeListener.selectChange(selectIdx,stageInfo);
		}
	}

	private TextView getStageTextView(StageInfo stageInfo){
		TextView txt_view = new TextView(context);
		txt_view.setText(stageInfo.getStage_name());
		// The text size is given in dip, while the padding below is in raw pixels.
		txt_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		txt_view.setGravity(Gravity.CENTER);
		txt_view.setPadding(30, 5, 30, 5);
		txt_view.setSingleLine(true);
		return txt_view;
	}
	
	public interface ISelectChange{
		public void selectChange(int selectIdx,StageInfo stageInfo);
	}
}
