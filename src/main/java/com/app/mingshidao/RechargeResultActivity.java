/*
 * Shows the outcome of a recharge, read once in onCreate from the "result" intent extra that
 * startActivity writes. setPayResult shows the success text in one color only when the value
 * equals PAY_RESULT_SUCCESS, and shows the failure text in grey for every other value. Both the
 * back bar and the submit button just finish the activity.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RechargeResultActivity extends BaseActivity implements View.OnClickListener{
    /**
     * These codes are the values callers pass to startActivity and that setPayResult compares
     * against.
     */
    public static int PAY_RESULT_SUCCESS = 1;
    public static int PAY_RESULT_FAILD   = 2;
    
    private LinearLayout rll_image_back = null;
    private TextView txt_title = null;
    private ImageView img_pay_success = null;
    private TextView txt_pay_result_show = null;
    private Button btn_sumbit = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_result);
        findViewById();
        setListener();
        // A missing extra counts as success, because PAY_RESULT_SUCCESS is the default here.
        int result = getIntent().getIntExtra("result", PAY_RESULT_SUCCESS);
        setPayResult(result);
	}	
	private void findViewById() {
		rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        btn_sumbit = (Button) findViewById(R.id.btn_sumbit);
        img_pay_success = (ImageView) findViewById(R.id.img_pay_success);
        txt_pay_result_show = (TextView) findViewById(R.id.txt_pay_result_show);
        txt_title.setText("充值结果");
	}
	private void setListener() {
		rll_image_back.setOnClickListener(this);
		btn_sumbit.setOnClickListener(this);
	}
    public static void startActivity(int result,Context context){
		 Intent intent = new Intent();
		 intent.putExtra("result", result);
		 intent.setClass(context, RechargeResultActivity.class);
		 context.startActivity(intent);
    }
    private void setPayResult(int result){
    	// Only an exact match with PAY_RESULT_SUCCESS counts as success; PAY_RESULT_FAILD, 0 or
    	// any unknown code all fall to the failure branch.
    	if(result==PAY_RESULT_SUCCESS){
    		txt_pay_result_show.setText("充值成功");
    		txt_pay_result_show.setTextColor(Color.parseColor("#3998ff"));
    	}else{
    		txt_pay_result_show.setText("充值失败");
    		txt_pay_result_show.setTextColor(Color.parseColor("#747474"));
    	}
    }
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.btn_sumbit:
				finish();
				break;
			case R.id.rll_image_back:
				finish();
				break;
			default:
				break;
		}
	}
}
