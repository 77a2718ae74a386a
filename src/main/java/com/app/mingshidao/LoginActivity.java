/*
 * Signs a user in with a username, password and identity type. login() checks that neither field
 * is empty and sends the request through ServerInterface behind a blocking progress dialog. When
 * error_code is 0, it stores the token and user type in ServerUrlConfig and saves the token, type
 * and username through PreferenceUtils before closing. Other taps close the screen or open
 * RegionActivity, either for choosing a region or for resetting a password.
 */
package com.app.mingshidao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.LoginResponseBean;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.utils.PreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView txt_username;
    private TextView txt_pass;

    /**
     * 1, 2 and 3 match the student, teacher and expert radio buttons; 1 applies until the user
     * picks another.
     */
    private int utype = 1; // 默认
    private RadioGroup rg_identity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        txt_username = (TextView) findViewById(R.id.txt_username);
        txt_pass = (TextView) findViewById(R.id.txt_pass);
        rg_identity = (RadioGroup) findViewById(R.id.rg_identity);

        Button btn_login = (Button) findViewById(R.id.btn_login);
        TextView txt_region = (TextView) findViewById(R.id.txt_region);
        LinearLayout img_back_arrow = (LinearLayout) findViewById(R.id.rll_image_back);
        TextView txt_forget_pwd = (TextView) findViewById(R.id.txt_forget_pwd);

        LinearLayout ll_tv_status = (LinearLayout) findViewById(R.id.ll_tv_status);

        btn_login.setOnClickListener(this);
        txt_region.setOnClickListener(this);
        img_back_arrow.setOnClickListener(this);
        ll_tv_status.setOnClickListener(this);
        txt_forget_pwd.setOnClickListener(this);

        txt_username.setFocusable(true);
        txt_username.requestFocus();
        // The timer thread shows the keyboard after 998 ms and cancels itself, so its thread does
        // not linger.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) txt_username.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(txt_username, 0);
                timer.cancel();
            }

        }, 998);
        rg_identity.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unmatched id leaves utype unchanged; the keyboard is closed on any change.
                switch (checkedId) {
                    case R.id.rb_student:
                        utype = 1;
                        break;
                    case R.id.rb_teacher:
                        utype = 2;
                        break;
                    case R.id.rb_expert:
                        utype = 3;
                        break;
                }
                CommonUtils.closeSoftKeyBoard(LoginActivity.this);
            }
        });
    }

    private void login() {
        String userName = txt_username.getText().toString();
        String passwd = txt_pass.getText().toString();

        // Checks run in order, so only the first missing field is reported and no request is sent.
        if (TextUtils.isEmpty(userName)) {
            CommonUtils.showToast(this, "请输入用户名");
        } else if (TextUtils.isEmpty(passwd)) {
            CommonUtils.showToast(this, "请输入密码");
        } else {
            // The dialog cannot be cancelled by the user; both callbacks dismiss it.
            final ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...", "正在登录..", true, false);
            ServerInterface.login(LoginActivity.this, utype, userName, passwd, new ServerInterface.ServerAskCallBack() {

                @Override
                public void onSuccess(String result) {
                    LoginResponseBean loginBean = JSON.parseObject(result, LoginResponseBean.class);
                    // Any non-zero code shows the server's error_message and keeps the screen
                    // open.
                    if (loginBean.getError_code() == 0) { // 登录成功
                        CommonUtils.showToast(LoginActivity.this, "登录成功");
                        // utype is read when the response arrives, so the type selected at that
                        // moment is the one stored.
                        ServerUrlConfig.userType = utype;
                        ServerUrlConfig.token = loginBean.getToken();
                        //保存登录成功后获取的Token
                        PreferenceUtils.saveLoginToken(ServerUrlConfig.token);
                        //登录成功后保存手机号码
                        PreferenceUtils.savePhoneNumber(userName);

                        PreferenceUtils.saveUtype(utype);

                        LoginActivity.this.finish();
                    } else {
                        CommonUtils.showToast(LoginActivity.this, "登录失败：" + loginBean.getError_message());
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFaild(String error) {
                    CommonUtils.showToast(LoginActivity.this, "登录失败：" + error);
                    progressDialog.dismiss();
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rll_image_back: // 返回
                LoginActivity.this.finish();
                break;
            case R.id.txt_region: // 所在地区
                // The login screen finishes before RegionActivity opens for a region, whereas the
                // forgot-password path keeps it in the back stack.
                LoginActivity.this.finish();
                Intent intent = new Intent();
                intent.putExtra("flag", RegionActivity.FLAG_REGION_USER);
                intent.setClass(this, RegionActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login: // 登录
                login();
                break;
            case R.id.txt_forget_pwd: // 找回密码
                Intent intent1 = new Intent();
                intent1.putExtra("flag", RegionActivity.FLAG_FORGET_PWD);
                intent1.setClass(this, RegionActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
