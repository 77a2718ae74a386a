/*
 * Lists experts in a grid, filtered by an expert type and then by a stage. Two title tabs switch
 * the type between EXPERT_TYPE_EXAM and EXPERT_TYPE_PARENT; each switch empties the grid and asks
 * ExpertController for that type's stages. setStagesList builds the stage tags, and picking a tag
 * requests experts for that stage through getExamCourses or getExamParent, depending on the
 * current type. setExpertInfoList shows the result, and tapping a grid cell opens
 * ExpertZoneActivity for that expert.
 */
package com.app.mingshidao;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mingshidao.adapter.NewExpertAdapter;
import com.app.mingshidao.bean.ExpertInfoList;
import com.app.mingshidao.bean.StageInfo;
import com.app.mingshidao.bean.StagesListRes;
import com.app.mingshidao.custom.StageTagContorller;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.INewExpertView;
import com.app.mingshidao.viewcontroller.ExpertController;

/**
 * 大拿列表
 */
public class NewExpertListActivity extends BaseActivity implements
		View.OnClickListener, INewExpertView {
	

	/**
	 * Type codes sent to getExpertStageList.
	 */
	private static final int EXPERT_TYPE_EXAM = 1 ;
	/**
	 * This code is passed to getExpertStageList, and it also picks getExamParent when a stage tag
	 * is chosen.
	 */
	private static final int EXPERT_TYPE_PARENT = 2 ;
	
	private GridView list_expert = null;
	private NewExpertAdapter newExpertAdapter = null;
	private TextView txt_title_exam;
	private TextView txt_title_parent;
	private ExpertController expertController = null;
	private LinearLayout ll_stage_list = null;
	private ExpertInfoList expertInfoList = null;
	/**
	 * Read when a stage tag is picked, so onClick sets it before requesting the new type's stages.
	 */
	private int curSelExpertType = EXPERT_TYPE_EXAM;
	/**
	 * Index of the last chosen stage tag, written by the selectChange callback.
	 */
	private int curSelIdx = 0;
	
	private StageTagContorller stageTagContorller = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_list_new);
		findViewById();
		setListener();
		expertController = new ExpertController(this,this);
		// The first load uses the default exam type.
		expertController.getExpertStageList(curSelExpertType);
	}

	

	private void findViewById() {
		txt_title_exam = (TextView) findViewById(R.id.txt_title_exam);
		txt_title_parent = (TextView) findViewById(R.id.txt_title_parent);
		
		list_expert = (GridView) findViewById(R.id.gridview);
		ll_stage_list = (LinearLayout) findViewById(R.id.ll_stage_list);
	}

	private void setListener() {
		txt_title_parent.setOnClickListener(this);
		txt_title_exam.setOnClickListener(this);
		
		list_expert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes expertInfoList's experts, the same list the adapter was built
				// from in setExpertInfoList.
				ExpertZoneActivity.startActivity(expertInfoList.getExperts().get(position).getExpert_id(),NewExpertListActivity.this);
			}
		});
	}
	
    
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_title_exam:
			// Removing the adapter empties the grid until the new type's experts arrive.
			list_expert.setAdapter(null);
	    	curSelExpertType = EXPERT_TYPE_EXAM;
			txt_title_exam.setTextColor(Color.parseColor("#246B45"));
			txt_title_parent.setTextColor(Color.parseColor("#919191"));
			expertController.getExpertStageList(curSelExpertType);
			break;
		case R.id.txt_title_parent:
			list_expert.setAdapter(null);
	    	curSelExpertType = EXPERT_TYPE_PARENT;
			txt_title_exam.setTextColor(Color.parseColor("#919191"));
			txt_title_parent.setTextColor(Color.parseColor("#246B45"));
			expertController.getExpertStageList(curSelExpertType);
			break;
		default:
			break;
		}
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtils.showQuitDialog(this);
			return true;
		}
		// Back is consumed here and opens the quit dialog instead of closing the screen. Other
		// keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setExpertInfoList(ExpertInfoList expertInfoList) {
		// A null result keeps the previous list and adapter on screen.
		if (expertInfoList != null){
			this.expertInfoList = expertInfoList;
			newExpertAdapter = new NewExpertAdapter(expertInfoList.getExperts(),this);
			list_expert.setAdapter(newExpertAdapter);	
			newExpertAdapter.notifyDataSetChanged();
			
		}
	}

	@Override
	public void setStagesList(StagesListRes stageListBean) {
		if (stageListBean != null){
			// A new tag controller is built for each stage result. Its listener reads
			// curSelExpertType at tap time, so a tag picked after a tab switch uses the new type.
			stageTagContorller = new StageTagContorller(this, ll_stage_list);
			stageTagContorller.setSelectChangeCLick(new StageTagContorller.ISelectChange() {
				@Override
				public void selectChange(int idx, StageInfo selStageInfo) {
					curSelIdx = idx;
					if (curSelExpertType == EXPERT_TYPE_EXAM){
						expertController.getExamCourses(selStageInfo.getStage_id());
					}else{
						expertController.getExamParent(selStageInfo.getStage_id());
					}
                    
				}
			});
			stageTagContorller.setStageShow(stageListBean.getStages());
		}
	}



	
}
