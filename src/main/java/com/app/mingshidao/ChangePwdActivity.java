/*
 * Lets a logged-in user change their password. A tap on submit checks both fields, shows a
 * progress dialog that cannot be dismissed, and calls ServerInterface.changePwd with the stored
 * token. The JSON response is parsed into a CommonResponseBean, and its error_code selects a
 * success toast, a forced re-login when the token is invalid, or the server's own message.
 */
package com.app.mingshidao;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.CommonResponseBean;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.utils.Validate;

/**
 * 修改密码
 * 
 **/
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener{

	
	private EditText edit_src_pwd = null;
	private EditText edit_new_pwd;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);		
		
        ((TextView)findViewById(R.id.txt_title)).setText("修改密码");

        
        //submit
        RelativeLayout rll_changepwd_submit = (RelativeLayout)findViewById(R.id.rll_changepwd_submit);
        // Both the submit row and the back arrow send their taps to this activity's onClick, which
        // tells them apart by view id.
        rll_changepwd_submit.setOnClickListener(this);
		// back
        LinearLayout img_back_arrow = (LinearLayout)findViewById(R.id.rll_image_back);
        img_back_arrow.setOnClickListener(this);
        
        edit_src_pwd = (EditText)findViewById(R.id.edit_src_pwd);
        edit_new_pwd = (EditText)findViewById(R.id.edit_new_pwd);
        
	}
	
	
	private void startChangePwd() {
        // The fields are read at tap time, so whatever is currently typed is what gets checked and
        // sent.
        final String src_pwd = edit_src_pwd.getText().toString();
        final String new_pwd = edit_new_pwd.getText().toString();
        // Checks run in a fixed order: old password empty, new password empty, old password
        // format, new password format. Only the first failure is reported, and nothing is sent.
        if (TextUtils.isEmpty(src_pwd)) {
            CommonUtils.showToast(ChangePwdActivity.this, "请输入原密码");
        } else if (TextUtils.isEmpty(new_pwd)) {
            CommonUtils.showToast(ChangePwdActivity.this, "请输入新密码");
        } else if (!Validate.is_Password(src_pwd) ){
            CommonUtils.showToast(ChangePwdActivity.this, "原密码必须为6~15位数字或字符");
        } else if( !Validate.is_Password(new_pwd) ) {
        	CommonUtils.showToast(ChangePwdActivity.this, "新密码必须为6~15位数字或字符");
        } else {
            // Arguments are indeterminate true and cancelable false, so the user cannot close the
            // dialog. Both callbacks dismiss it.
            final ProgressDialog progressDialog = ProgressDialog.show(this,"请稍候...", "正在提交..", true, false);
            ServerInterface.changePwd(this, ServerUrlConfig.token, src_pwd, new_pwd, 
                    new ServerInterface.ServerAskCallBack() {
                        @Override
                        public void onSuccess(String response) {
                            progressDialog.dismiss();
                            // The response is parsed without a null check, so it must be a JSON
                            // body that maps to CommonResponseBean.
                            CommonResponseBean commonResponseBean = JSON.parseObject(response, CommonResponseBean.class);
                    		// An error_code of 0 is the success signal; every other code falls to
                    		// the error handling below.
                    		if( commonResponseBean.getError_code() == 0 ) {
                    			//提交成功
                    			CommonUtils.showToast(ChangePwdActivity.this, "修改成功");
                    		} else {
			           			// When CommonUtils.isTokenInValid accepts the code, the stored
			           			// login token is cleared and the user is told to log in again. Any
			           			// other code shows the server's error_message.
			           			if( CommonUtils.isTokenInValid(commonResponseBean.getError_code()) ) {
			        				ServerUrlConfig.clearLoginToken();
			        				CommonUtils.showToast(ChangePwdActivity.this, "请重新登录");
			        			} else {
			        				CommonUtils.showToast(ChangePwdActivity.this, commonResponseBean.getError_message());
			        			}
                    		}
                        }

                        @Override
                        public void onFaild(String msg) {
                            progressDialog.dismiss();
                            // A transport failure shows a fixed toast; the msg argument is not
                            // shown.
                            CommonUtils.showToast(ChangePwdActivity.this, "失败");
                        }
                    });
        }
    }
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rll_image_back:
				finish();
				break;
			case R.id.rll_changepwd_submit:
				startChangePwd();
				break;
		}
	}

	
	@Override
	protected void onDestroy() {
		// Adds nothing beyond the superclass teardown.
		super.onDestroy();
	}
	
}
