/*
 * Recharge screen: the user enters an amount and picks one of two payment channels, then the
 * submit button hands the work to RechargeController. The activity serves as the controller's
 * IRechargeView and answers getRechargeAmount and getChannelType from the current screen state. It
 * also passes loading-dialog cancellation and onDestroy on to the controller. Channel choice is
 * single-select: row clicks and the adapter's checkbox callback both go through setItemCheck,
 * which unchecks every entry before checking one.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.mingshidao.adapter.RechageTypeAdapter;
import com.app.mingshidao.bean.RechargeMenu;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.view.IRechargeView;
import com.app.mingshidao.viewcontroller.RechargeController;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值页面
 * */
public class RechargeActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,IRechargeView{
    private LinearLayout rll_image_back = null;
    private TextView txt_title = null;
    private EditText edit_recharge_amount = null;
    private ListView listview_alpay_type = null;
    private Button btn_submit = null;
    private List<RechargeMenu> menuList = null;
    private RechageTypeAdapter adapter = null;
    private RechargeController controller = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		controller = new RechargeController(this, this);
		findViewById();
		setListener();
		// setListData fills menuList through getData, so it must run before any click can reach
		// setItemCheck or getChannelType, which both read menuList.
		setListData();
	}
	@Override
	public void onLoadingDialogCancle() {
		super.onLoadingDialogCancle();
		controller.cancleQueryOrder();
	}
	private void findViewById(){
		rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        edit_recharge_amount = (EditText) findViewById(R.id.edit_recharge_amount);
        listview_alpay_type = (ListView) findViewById(R.id.listview_alpay_type);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        txt_title.setText("充值");
	}
    public static void startActivity(Context context){
    	 Intent intent = new Intent();
         intent.setClass(context, RechargeActivity.class);
         context.startActivity(intent);
    }
	/**
	 * 设置选中充值方式
	 * */
	private void setItemCheck(int pos){
		resetChecked();
		// Unchecking all entries first keeps exactly one entry checked; notifyDataSetChanged then
		// redraws the rows with their new states.
		menuList.get(pos).setChecked(true);
		adapter.notifyDataSetChanged();
	}
	/**
	 * 设置监听
	 * */
	private void setListener(){
		rll_image_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		listview_alpay_type.setOnItemClickListener(this);
		edit_recharge_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            // IME_NULL is the action id for the Enter key, IME_ACTION_DONE for the soft
	            // keyboard's Done key; either one drops focus and closes the keyboard.
	            if(actionId==EditorInfo.IME_NULL||actionId==EditorInfo.IME_ACTION_DONE){
	            	v.clearFocus();
	            	CommonUtils.closeSoftKeyBoard(RechargeActivity.this);
	            }
	            // Returning true consumes every editor action, including ones other than the two
	            // above, so none of them get default handling.
	            return true;
	        }
	    });
	}
	/**
	 * 设置列表数据
	 * */
	private void setListData(){
		adapter = new RechageTypeAdapter(getData(), this);
		listview_alpay_type.setAdapter(adapter);
		adapter.setOnCheckListener(new RechageTypeAdapter.IOnCheckBoxListener() {
			
			@Override
			public void onChecked(int pos) {
				setItemCheck(pos);
			}
		});
	}
	private void resetChecked(){
		for(RechargeMenu menu:menuList){
			menu.setChecked(false);
		}
	}
	private List<RechargeMenu> getData(){
		menuList = new ArrayList<RechargeMenu>();
		// The first entry starts checked, so getChannelType returns 1 until the user picks another
		// one.
		menuList.add(new RechargeMenu(R.drawable.icon_zfb, "支付宝支付", true));
		menuList.add(new RechargeMenu(R.drawable.icon_weixin, "微信支付", false));
		return menuList;
	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.btn_submit:
			controller.createRechargeOrder();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		setItemCheck(arg2);
	}
	@Override
	public String getRechargeAmount() {
		// The raw text is returned unparsed; empty or non-numeric input reaches the controller
		// unchanged.
		return edit_recharge_amount.getText().toString();
	}
	@Override
	public int getChannelType() {
		// Returns the 1-based position of the checked entry: with the second entry checked, i is 1
		// and the result is 2. Zero means no entry is checked, a state that the initial data and
		// setItemCheck never leave behind.
		for(int i=0;i<menuList.size();i++){
			if(menuList.get(i).isChecked()){
				return i+1;
			}
		}
		return 0;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		controller.destory();
	}
	
}
