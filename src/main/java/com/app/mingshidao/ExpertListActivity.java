/*
 * Lists experts grouped by school stage, with three tabs that switch the stage shown. onCreate
 * wires the list, the tab views and an adapter that shares the subjects list, then fetches all
 * stages once; the response is kept in expertListResBean and the stage named by its show_stage is
 * shown first. Each tab click reruns setExpertAdapter with the saved stages, which resets the tab
 * colors, highlights the chosen tab and refills subjects from the matching Stage. Tapping an
 * expert cell marks it selected in the adapter and opens that expert's zone, and the back key asks
 * to quit instead of closing.
 */
package com.app.mingshidao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.adapter.ListExpertAdapter;
import com.app.mingshidao.bean.Expert;
import com.app.mingshidao.bean.ExpertListResBean;
import com.app.mingshidao.bean.ExpertSubject;
import com.app.mingshidao.bean.Stage;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpertListActivity extends Activity implements View.OnClickListener {

	private ListView list_expert = null;
	private ListExpertAdapter listExpertAdapter = null;
	private ExpertListResBean expertListResBean = null;
	/**
	 * Backing list shared with listExpertAdapter; it is cleared and refilled in place and never
	 * replaced, so the adapter keeps seeing it.
	 */
	private List<ExpertSubject> subjects = new ArrayList<ExpertSubject>();
	private TextView txt_xiaoxue;
	private TextView txt_chuzhong;
	private TextView txt_gaozhong;
	/**
	 * Stage ids, compared against Stage.getStage_id() and against the server's show_stage.
	 */
	private static final int TYPE_CHUZHONG = 3;
	private static final int TYPE_XIAOXUE = 2;
	private static final int TYPE_GAOZHONG = 4;

	private TextView txt_nj_blank;

	// 设置年级选中状态
	private void setSemesterTextviewSelect(TextView textView) {
		textView.setBackgroundColor(getResources().getColor(
				R.color.color_expert_list_sel_bg_color));
		textView.setTextColor(getResources().getColor(
				R.color.color_expert_list_sel_font_color));
	}

	// 设置专家
	private void setExpertAdapter(int idx, List<Stage> stages) {
		// All three tabs are reset first so only the chosen one ends up highlighted; an idx other
		// than 2, 3 or 4 leaves none highlighted.
		resetNjState();
		Stage selectStage = null;
		switch (idx) {
		case TYPE_XIAOXUE:
			this.setSemesterTextviewSelect(txt_xiaoxue);
			break;
		case TYPE_CHUZHONG:
			this.setSemesterTextviewSelect(txt_chuzhong);
			break;
		case TYPE_GAOZHONG:
			this.setSemesterTextviewSelect(txt_gaozhong);
			break;
		}

		// Keeps the last stage whose id matches; with stages of ids 2, 3, 4 and idx 3, the second
		// stage is picked.
		for (int i = 0; i < stages.size(); i++) {
			if (stages.get(i).getStage_id() == idx) {
				selectStage = stages.get(i);
			}
		}

		subjects.clear();

		// With no matching stage the list is shown empty rather than keeping the previous stage's
		// subjects.
		if (selectStage == null) {
			listExpertAdapter.notifyDataSetChanged();
		} else {
			subjects.addAll(selectStage.getSubjects());
			listExpertAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 初始化年级状态.
	 */
	private void resetNjState() {
		int font_color = Color.BLACK;
		int bg_color = Color.parseColor("#f0f0f0");
		txt_xiaoxue.setTextColor(font_color);
		txt_chuzhong.setTextColor(font_color);
		txt_gaozhong.setTextColor(font_color);
		txt_xiaoxue.setBackgroundColor(bg_color);
		txt_chuzhong.setBackgroundColor(bg_color);
		txt_gaozhong.setBackgroundColor(bg_color);
	}

	// 获取专家列表
	private void startGetExpertList() {
		// Blocking, non-cancelable dialog; both callbacks dismiss it.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...",
				"正在获取专家列表..", true, false);
		ServerInterface.listExperts(this, new ServerInterface.ServerAskCallBack() {

			@Override
			public void onSuccess(String response) {
				progressDialog.dismiss();
				// Stored so tab clicks can re-filter without another request.
				expertListResBean = JSON.parseObject(response,
						ExpertListResBean.class);
				if (expertListResBean.getError_code() == 0) {
					// The server picks the initial tab through show_stage.
					setExpertAdapter(expertListResBean.getShow_stage(),
							expertListResBean.getStages());
				} else {
					CommonUtils.showToast(ExpertListActivity.this,
							expertListResBean.getError_message());
				}

			}

			@Override
			public void onFaild(String msg) {
				progressDialog.dismiss();
				CommonUtils.showToast(ExpertListActivity.this, "失败");

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_list);
		txt_nj_blank = (TextView) findViewById(R.id.txt_nj_blank);
		txt_xiaoxue = (TextView) findViewById(R.id.txt_xiaoxue);
		txt_chuzhong = (TextView) findViewById(R.id.txt_chuzhong);
		txt_gaozhong = (TextView) findViewById(R.id.txt_gaozhong);

		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("专家列表");

		list_expert = (ListView) findViewById(R.id.list_expert);
		list_expert.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ExpertZoneActivity.startActivity(1, ExpertListActivity.this);
			}
		});
		// Besides the subjects list and a cell-tap callback, the adapter receives txt_xiaoxue and
		// txt_nj_blank.
		listExpertAdapter = new ListExpertAdapter(subjects, this,
				txt_xiaoxue,txt_nj_blank,new ListExpertAdapter.OnExpertSelectListener(){

					@Override
					public void onExpertItemSelect(int rowIdx, int colIdx,
							Expert expert) {
						// The tapped cell's row and column are stored in the adapter and the list
						// redrawn, so the cell shows as selected before the zone screen opens.
						listExpertAdapter.setSelExpertId(rowIdx, colIdx);
						listExpertAdapter.notifyDataSetChanged();
						ExpertZoneActivity.startActivity(expert.getExpert_id(),ExpertListActivity.this);
					}});
		list_expert.setAdapter(listExpertAdapter);
		txt_xiaoxue.setOnClickListener(this);
		txt_chuzhong.setOnClickListener(this);
		txt_gaozhong.setOnClickListener(this);
		startGetExpertList();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_xiaoxue:
			// Null until the first successful fetch, so tab clicks before then are ignored.
			if (expertListResBean != null) {
				setExpertAdapter(TYPE_XIAOXUE,expertListResBean.getStages());
			}

			break;
		case R.id.txt_chuzhong:
			if (expertListResBean != null) {
				setExpertAdapter(TYPE_CHUZHONG,expertListResBean.getStages());
			}
			break;
		case R.id.txt_gaozhong:
			if (expertListResBean != null) {
				setExpertAdapter(TYPE_GAOZHONG,expertListResBean.getStages());
			}

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and a quit dialog shown, so the back key does not simply finish this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtils.showQuitDialog(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
