/*
 * Lets the user type a question and send it to one expert, whose id arrives in the launching
 * intent under "expert_id" as written by startActivity. Tapping send hides the keyboard, rejects
 * empty text with a toast, and otherwise posts the question with the shared login token through
 * ServerInterface. The callback parses the JSON reply into CommonResponseBean. Error code 0 clears
 * the box and closes the screen, a token error clears the stored login token, and any other error
 * shows the server's message.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.CommonResponseBean;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;

public class QuestionExpertActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout rll_image_back = null;
	private TextView txt_send_question = null;
	private EditText edit_question = null;
	private int expert_id = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_expert);
		// Defaults to 0 when the extra is missing, so the question would then be sent with expert
		// id 0.
		expert_id = getIntent().getIntExtra("expert_id",0);
		rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		txt_send_question = (TextView) findViewById(R.id.txt_send_question);
		edit_question = (EditText) findViewById(R.id.edit_question);
		rll_image_back.setOnClickListener(this);
		txt_send_question.setOnClickListener(this);
	}
	public static void startActivity(int expert_id,Context context){
		Intent intent = new Intent();
		intent.putExtra("expert_id", expert_id);
		intent.setClass(context, QuestionExpertActivity.class);
		context.startActivity(intent);
	}
	private void sendQuestionSuccess(){
		edit_question.setText("");
		CommonUtils.showToast(this, "发送成功");
		finish();
	}
	private void sendQuestion(){
		String question = edit_question.getText().toString();
		// Only a zero-length string counts as empty here, so a question made only of spaces is
		// still sent.
		if(TextUtils.isEmpty(question)){
			CommonUtils.showToast(this, "请输入问题");
		}else{
			ServerInterface.sendMessage(this,ServerUrlConfig.token, expert_id, question, new ServerInterface.ServerAskCallBack() {
				@Override
				public void onSuccess(String message) {
					CommonResponseBean commonResponseBean = JSON.parseObject(message,CommonResponseBean.class);
					// Error code 0 is the only success value; every other code ends in one of the
					// two toasts below and keeps the screen open.
					if(commonResponseBean.getError_code()==0){
						sendQuestionSuccess();
					}else{
						if(CommonUtils.isTokenInValid(commonResponseBean.getError_code())){
							ServerUrlConfig.clearLoginToken();
							CommonUtils.showToast(QuestionExpertActivity.this, "请重新登录");
						}else{
							CommonUtils.showToast(QuestionExpertActivity.this, commonResponseBean.getError_message());
						}
					}
				}
				
				@Override
				public void onFaild(String message) {
					// A transport failure shows a fixed string resource and leaves the typed
					// question in the box so it can be sent again.
					CommonUtils.showToast(QuestionExpertActivity.this, getResources().getString(R.string.network_faild_tip));
				}
			});
		}
		
	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.txt_send_question:
			hideSoftBoard();
			sendQuestion();
			break;
		}
		
	}
	
	/**
	 * 隐藏软键盘
	 * */
	private void hideSoftBoard(){  
		// peekDecorView gives null while the window has no decor view yet; then there is no window
		// token to hide the keyboard from.
		View v = getWindow().peekDecorView();  
		if (v != null){  
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);  
		} 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

}
