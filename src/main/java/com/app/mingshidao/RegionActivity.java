/*
 * Runs one screen that either registers a new account or resets a password, chosen by the integer
 * "flag" intent extra read in onCreate. onCreate looks up the views, sets up the listeners and
 * builds a 60-second countdown for the verification-code button, then focuses the phone field. The
 * radio group writes utype, which goes into both requests. Tapping the code button checks the
 * phone number, disables itself and starts the countdown before asking the server for an SMS code.
 * Tapping submit runs startRegion, which checks the fields and sends a registration or a reset
 * request; a successful registration stores the token and user type and closes the screen.
 */
package com.app.mingshidao;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.CommonResponseBean;
import com.app.mingshidao.bean.RegionRequestBean;
import com.app.mingshidao.bean.RegionResponseBean;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.utils.PreferenceUtils;
import com.app.mingshidao.utils.Validate;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户发送 注册请求
 *  1、当前注册和重置密码在一个Activity中
 *  2、通过纯静态Flgs来区分
 */
public class RegionActivity extends BaseActivity implements View.OnClickListener {
	
    private TextView txt_get_vercode;// 获取验证码
    private TextView txt_pass;// 获取密码
    private TextView txt_mobilenum = null;
    private CountDownTimer countDownTimer = null;
    private EditText edit_vercode = null;
    /**
     * User type sent in both requests: set to 1, 2 or 3 by the student, teacher or expert radio
     * button, and left at 1 until the checked button changes.
     */
    private int utype = 1;
    /**
     * Mode values that onCreate and startRegion compare against the "flag" extra.
     */
    public static int FLAG_REGION_USER = 1; // 注册标志
    public static int FLAG_FORGET_PWD = 2; // 忘记密码标志
    public int flag = FLAG_REGION_USER; // 注册标志
    private EditText edit_regcode = null;
    private RadioGroup rg_identity = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.region);
        // Without the extra, the screen opens in registration mode.
        flag = getIntent().getIntExtra("flag", FLAG_REGION_USER);
        // 标题，注册按钮, back
        TextView txt_title = (TextView)findViewById(R.id.txt_title);
        LinearLayout rll_user_tip = (LinearLayout)findViewById(R.id.rll_user_tip);
        LinearLayout ll_regcode = (LinearLayout)findViewById(R.id.ll_regcode);
        LinearLayout img_back_arrow = (LinearLayout)findViewById(R.id.rll_image_back);
        Button btn_region = (Button)findViewById(R.id.btn_region);
        
        // Calls the no-argument private overload, which fills the member views; it must run before
        // setOnClickListener and the countdown, which use those fields.
        findViewById();
        setOnClickListener();
        
        btn_region.setOnClickListener(this);
        img_back_arrow.setOnClickListener(this);
        
        // Reset mode hides the user tip with INVISIBLE, so its space is kept, and removes the
        // registration-code row with GONE, so that row takes no space.
        if (flag == FLAG_FORGET_PWD) {// 忘记密码的标志
        	//标题 为重置密码
        	btn_region.setText("提交");
        	
        	txt_title.setText("重置密码");
        	rll_user_tip.setVisibility(View.INVISIBLE);
        	ll_regcode.setVisibility(View.GONE);
        } else { //注册界面
        	btn_region.setText("点击提交 注册成功 即可使用");
        	txt_title.setText("注册");
        	rll_user_tip.setVisibility(View.VISIBLE);
        	ll_regcode.setVisibility(View.VISIBLE);
        }
        // Counts 60000 ms in 1000 ms ticks, and onTick shows whole seconds by integer division, so
        // 59500 ms left shows as 59. The countdown is only created here and is started in
        // startGetVerifyCode.
        countDownTimer = new CountDownTimer(60000, 1000) {     
            @Override     
            public void onTick(long millisUntilFinished) {// 计时过程显示  
            	txt_get_vercode.setText(millisUntilFinished / 1000+"秒后重新获取");        
            }     
            @Override     
            public void onFinish() {// 计时完毕时触发     
            	// Re-enables the button that startGetVerifyCode disabled, so a new code can be
            	// requested only once the countdown has ended.
            	txt_get_vercode.setEnabled(true);
            	txt_get_vercode.setText("重新获取");
            	
            }  
        };  
        
        txt_mobilenum.setFocusable(true);
    	txt_mobilenum.requestFocus();
    	
    	// 延时弹出软键盘
    	
    	Timer timer = new Timer();
    	// One-shot Timer that opens the soft keyboard on the phone field 998 ms after onCreate.
    	// The task cancels its own Timer so the timer thread ends after that single run.
    	timer.schedule(new TimerTask() {
    		public void run() {
    			InputMethodManager inputManager = 
    					(InputMethodManager)txt_mobilenum.getContext().
    					getSystemService(Context.INPUT_METHOD_SERVICE);
    			inputManager.showSoftInput(txt_mobilenum, 0);
    			timer.cancel();
    			
    		}
    	}, 998);
    }
    
    
   
    /**
     * Private overload with no arguments that casts each id to its view type; txt_pass holds the
     * password field, typed as a TextView.
     */
    private void findViewById() {
        txt_get_vercode = (TextView) findViewById(R.id.txt_get_vercode);
        txt_mobilenum = (EditText) findViewById(R.id.txt_mobilenum);
        txt_pass = (TextView) findViewById(R.id.edit_pwd);
        edit_vercode = (EditText) findViewById(R.id.edit_vercode);
        edit_regcode = (EditText) findViewById(R.id.edit_regcode);
        rg_identity = (RadioGroup) findViewById(R.id.rg_identity);
    }

    private void setOnClickListener() {
        txt_get_vercode.setOnClickListener(this);
        
        rg_identity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				// Any other checked id leaves utype unchanged, but the keyboard is still closed.
				switch (checkId) {
				case R.id.rb_student:
					utype = 1;
					break;
				case R.id.rb_teacher:
					utype = 2;
					break;
				case R.id.rb_expert:
					utype = 3;
					break;
				default:
					break;
				}
				
				CommonUtils.closeSoftKeyBoard(RegionActivity.this);
			}
		});
        // 增加 6位 数字后 自动关闭软键盘
        edit_regcode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Once the registration code reaches 6 or more characters, the field loses focus
				// and the keyboard closes; typing the sixth digit or pasting a longer code both
				// trigger this.
				if (s.length() >= 6) {
					edit_regcode.clearFocus();
					CommonUtils.closeSoftKeyBoard(RegionActivity.this);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
    }

    /**
     * 用户点击了注册按钮
     */
    private void startRegion() {
    	// Checks run in order and stop at the first failure, showing its toast: empty phone,
    	// invalid phone, empty code, empty password, invalid password. The registration code is
    	// never checked here and may be empty.
    	String verifyCode = edit_vercode.getText().toString();
        String passwd = txt_pass.getText().toString();
        String mobileNum = txt_mobilenum.getText().toString();
        String regcode = edit_regcode.getText().toString();
        
        if (TextUtils.isEmpty(mobileNum)) {
        	CommonUtils.showToast(this, "请输入手机号");
        } else if (!Validate.is_Phonenumber(mobileNum)) {
			CommonUtils.showToast(this, "手机号错误，注册失败");
		} else if (TextUtils.isEmpty(verifyCode)) {
			CommonUtils.showToast(this, "请输入验证码");
		} else if (TextUtils.isEmpty(passwd)) {
			CommonUtils.showToast(this, "请输入密码");
		} else if (!Validate.is_Password(passwd)) {
			CommonUtils.showToast(this, "密码为6~15位数字或字符");
		} else {
			// Any flag other than FLAG_REGION_USER sends a password reset instead.
			if (flag == FLAG_REGION_USER) {// 注册用户请求
				sendRegionRequest(mobileNum, passwd, verifyCode, regcode);
			} else {
				// 重置密码
				sendResetPwdRequest(mobileNum, passwd, verifyCode);
			}
			
		}
    }

    /**
     * 发送注册请求
     * @param mobileNum 手机号
     * @param passwd	密码
     * @param verifyCode 验证码
     * @param regcode 注册码
     */
	private void sendRegionRequest(final String mobileNum, final String passwd,
			final String verifyCode, final String regcode) {
		// The bean is serialized to JSON with fastjson as the request body; utype is whatever the
		// radio group last set.
		RegionRequestBean regionRequestBean = new RegionRequestBean();
		regionRequestBean.setMobile(mobileNum);
		regionRequestBean.setPassword(passwd);
		regionRequestBean.setUtype(utype);
		regionRequestBean.setRegcode(regcode);
		regionRequestBean.setVerifycode(verifyCode);
		
		// An indeterminate dialog that the user cannot cancel, so it stays up until one of the
		// callbacks dismisses it.
		final ProgressDialog progressDialog = ProgressDialog.show(RegionActivity.this, "请稍候...", "正在注册..", true, false);
		
		ServerInterface.region(RegionActivity.this, JSON.toJSONString(regionRequestBean),
				new ServerInterface.ServerAskCallBack(){

			@Override
			public void onSuccess(String response) {
				RegionResponseBean loginResponse = JSON.parseObject(response, RegionResponseBean.class);
				
				// error_code 0 means success; any other code shows the server's error_message and
				// keeps the screen open for another try.
				if (loginResponse.getError_code() == 0) {// 注册成功
					CommonUtils.showToast(RegionActivity.this, "注册已成功");
					
					// 保存用户 类型
					ServerUrlConfig.userType = utype;
					// 保存登陆 Token
					ServerUrlConfig.token = loginResponse.getToken();
					// The token and type are kept in the static ServerUrlConfig fields for this
					// run and also saved through PreferenceUtils.
					PreferenceUtils.saveLoginToken(ServerUrlConfig.token);
					
					PreferenceUtils.saveUtype(utype);
					// 注册成功，关闭注册Activity 返回登陆界面
					RegionActivity.this.finish();
				} else {
					CommonUtils.showToast(RegionActivity.this, loginResponse.getError_message());
				}
				// Runs on both branches, including after finish(), because finish() does not stop
				// the rest of this callback.
				progressDialog.dismiss();
			
			}

			@Override
			public void onFaild(String msg) {
				CommonUtils.showToast(RegionActivity.this, "注册失败："+msg);
				progressDialog.dismiss();
			}});
	}
	
	
	  /**
     * 发送重置密码请求
     * @param mobileNum 手机号
     * @param passwd	密码
     * @param verifyCode 验证码
     */
	private void sendResetPwdRequest(final String mobileNum, final String passwd,
			final String verifyCode ) {
		// Same bean as for registration, but without regcode; utype is still sent.
		RegionRequestBean regionRequestBean = new RegionRequestBean();
		regionRequestBean.setMobile(mobileNum);
		regionRequestBean.setPassword(passwd);
		regionRequestBean.setUtype(utype);
		regionRequestBean.setVerifycode(verifyCode);
		
		final ProgressDialog progressDialog = ProgressDialog.show(RegionActivity.this, "请稍候...", "正在重置..", true, false);
		
		ServerInterface.resetPwd(RegionActivity.this, JSON.toJSONString(regionRequestBean),
				new ServerInterface.ServerAskCallBack(){

			@Override
			public void onSuccess(String response) {
				// Parsed as CommonResponseBean because only error_code and error_message are read
				// on reset.
				CommonResponseBean loginResponse = JSON.parseObject(response,CommonResponseBean.class);
				
				if (loginResponse.getError_code() == 0) {// 重置成功
					CommonUtils.showToast(RegionActivity.this, "重置密码成功，请去登录吧");
					RegionActivity.this.finish();
				} else {
					CommonUtils.showToast(RegionActivity.this, loginResponse.getError_message());
				}
				progressDialog.dismiss();
			
			}

			@Override
			public void onFaild(String msg) {
				CommonUtils.showToast(RegionActivity.this, "注册失败："+msg);
				progressDialog.dismiss();
			}});
	}

	/**
	 * The button is disabled and the countdown started before the request goes out, so even a
	 * failed request blocks another try until onFinish re-enables the button 60 s later.
	 */
	private void startGetVerifyCode() {// 从服务器获取验证码
		final String mobileNum = txt_mobilenum.getText().toString();
		
		if (TextUtils.isEmpty(mobileNum)) {
			CommonUtils.showToast(this, "请输入手机号");
		} else if (!Validate.is_Phonenumber(mobileNum)) {
			CommonUtils.showToast(this, "请输入合法手机号");
		} else {
			
			txt_get_vercode.setEnabled(false);
			
		     countDownTimer.start();// 开始计时
			
			// 开始获取验证码
			final ProgressDialog  progressDialog = ProgressDialog.show(this, "请稍候...", "正在获取..", true, false);
			
			ServerInterface.getVerifyCodes(RegionActivity.this, mobileNum, new ServerInterface.ServerAskCallBack(){

				@Override
				public void onSuccess(String response) {
				    
					// The dialog is dismissed before the response is parsed; error_code 0 means
					// the SMS was requested.
					progressDialog.dismiss();
					CommonResponseBean comResponseBean = JSON.parseObject(response, CommonResponseBean.class);
					if (comResponseBean.getError_code() == 0) {
						CommonUtils.showToast(RegionActivity.this, "请注意接收短信");
					} else {
						CommonUtils.showToast(RegionActivity.this, comResponseBean.getError_message());
					}
				}

				@Override
				public void onFaild(String msg) {
					CommonUtils.showToast(RegionActivity.this, "错误："+msg);
					progressDialog.dismiss();
				}});
		}
	}

    @Override
    public void onClick(View v) {
        // Routes clicks from the back row, the code button and the submit button by view id; any
        // other id does nothing.
        switch (v.getId()) {
        
        case R.id.rll_image_back:
        	finish();
            break;
        case R.id.txt_get_vercode:{ // 获取验证码
            //  检测手机号合法性，可用发送获取验证码，否则提示错误
            startGetVerifyCode();
        }
        break;
        case R.id.btn_region: // 注册
            startRegion();
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Stops the countdown so that onTick and onFinish no longer write to this destroyed
    	// activity's button.
    	countDownTimer.cancel();// Activity销毁时终止计时
    }
}
