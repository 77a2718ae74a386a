/*
 * Shows the user's invitation code and lets the user share content through the Umeng social
 * library. onCreate builds RegcodeController with this activity as its IRegcodeView and asks it
 * for the code, which arrives through setRegcode. The share button asks the controller to share;
 * the view callback shareData receives the content and target URL and starts the share. The
 * returned UMSocialService is kept in mController so that onActivityResult can pass sign-on
 * results to the matching handler.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mingshidao.umeng.Umeng;
import com.app.mingshidao.view.IRegcodeView;
import com.app.mingshidao.viewcontroller.RegcodeController;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class RegcodeActivity extends BaseActivity implements View.OnClickListener,IRegcodeView{
	private UMSocialService mController;
	private TextView txt_regcode;
	private RegcodeController controller = null;
	private Button btn_sumbit = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regcode);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		LinearLayout rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
		rll_image_back.setOnClickListener(this);
		txt_title.setText("邀请码");
        txt_regcode = (TextView) findViewById(R.id.txt_regcode);
        btn_sumbit = (Button) findViewById(R.id.btn_sumbit);
        btn_sumbit.setOnClickListener(this);
        controller = new RegcodeController(this, this);
        controller.getRegcode();
	}	
    public static void startActivity(Context context){
		 Intent intent = new Intent();
		 intent.setClass(context, RegcodeActivity.class);
		 context.startActivity(intent);
    }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rll_image_back:
			finish();
			break;
		case R.id.btn_sumbit:
			controller.shareData();
			break;
		}
	}
	@Override
	public void shareData(String content,String target_url) {
		// Each call replaces the stored service with the one from the newest share.
		mController = Umeng.share(this, content, target_url);
	}
	@Override
	public void setRegcode(String regCode) {
		txt_regcode.setText(regCode);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		// A null handler means the request code matches none of the service's sign-on handlers, so
		// the result is left alone.
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
}
