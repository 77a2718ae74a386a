/*
 * Shows the settings screen: getData builds four menu rows for a SimpleAdapter, and the tapped row
 * position picks the action, which is the identity screen, password change, an update check, or a
 * direct call to the support line. The logout row opens a confirmation dialog. Confirming sends a
 * logout request with the current token, then clears the token from ServerUrlConfig and
 * PreferenceUtils and closes the screen. The back row only finishes.
 */
package com.app.mingshidao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.umeng.ThirdVersionUpdate;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rll_logout = null;// 退出登录
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        
        rll_logout = (RelativeLayout)findViewById(R.id.rll_logout);
        // 退出登录 事件
        rll_logout.setOnClickListener(this);
        
        TextView txt_title = (TextView)findViewById(R.id.txt_title);
        txt_title.setText("设置");
        LinearLayout rll_image_back = (LinearLayout)findViewById(R.id.rll_image_back);
        rll_image_back.setOnClickListener(this);
        ListView listview_setting_menu = (ListView) findViewById(R.id.listview_setting_menu);

        // The three keys map in order to the three views. A row without "ment_data" gets an empty
        // string in txt_menu_data, so only the update and phone rows show a second text.
        SimpleAdapter adapter = new SimpleAdapter(this, getData(), R.layout.listview_setting_menu,
                new String[] { "menu_name", "ment_data", "arrow" }, new int[] { R.id.txt_me_menu,
                        R.id.txt_menu_data, R.id.img_me_icon_arrow });

        listview_setting_menu.setAdapter(adapter);
        listview_setting_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
				@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions follow the order in which getData adds the rows, so reordering the
				// rows there changes which action each row runs.
				switch (position) {
				case 0:
					Intent intent = new Intent();
					// Passes the current static user type and "from" = 1 to IdentityActivity.
					intent.putExtra("userFlag", ServerUrlConfig.userType);
					intent.putExtra("from", 1);
					intent.setClass(SettingActivity.this, IdentityActivity.class);
					
					startActivity(intent);
					break;
				case 1:
					Intent intent1 = new Intent();
					intent1.setClass(SettingActivity.this, ChangePwdActivity.class);
					startActivity(intent1);
					break;
                case 2:
                	
                	checkUpdate();
                	break;
                case 3:
                	//打开拨打电话页面
            		Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "4000000000"));
            		startActivity(phoneIntent);
            		break;
				default:
					break;
				}
				
			}
		});
    }

    private void checkUpdate() {
		     // Only state 0 shows a toast here; any other state is left to ThirdVersionUpdate and
		     // shows nothing from this callback.
		     ThirdVersionUpdate.updateVersion(this, new ThirdVersionUpdate.IUpdateCallBack() {
			
			@Override
			public void response(int state) {
				switch (state) {
				case 0:
					CommonUtils.showToast(SettingActivity.this, "已经是最新版本");
					break;
				default:
					break;
				}
			}
		});  
    }
    
    private String getVersionName() {
    	return CommonUtils.getVersionName(this);
    }
    
    private List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("menu_name", "修改资料");
        map.put("arrow", R.drawable.me_arrow_right);
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("menu_name", "修改密码");
        map.put("arrow", R.drawable.me_arrow_right);
        list.add(map);

        map = new HashMap<String, Object>();
        map.put("menu_name", "检查更新");
        // The version text comes from CommonUtils.getVersionName for this context.
        map.put("ment_data", "当前版本" + getVersionName());
        map.put("arrow", R.drawable.me_arrow_right);
        list.add(map);
        
        map = new HashMap<String, Object>();
        map.put("menu_name", "客服电话");
        map.put("ment_data", "4000 000 000");
        map.put("arrow", R.drawable.me_arrow_right);
        list.add(map);

        return list;

    }
    
    private void startLogout() {
		// Passes a null callback, so this screen does not act on the server's reply.
		ServerInterface.logout(SettingActivity.this, ServerUrlConfig.token, null);
	}
    
    public void showQuitUserDialog(
			Context context) {
		AlertDialog.Builder backDialog = new AlertDialog.Builder(context);

		backDialog.setTitle("提示");
		backDialog.setMessage("确定要退出当前用户吗?");
		backDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// logoutSuccess runs right after the request is sent, without waiting for
						// a reply, so the local token is cleared whatever the server answers.
						startLogout();
						logoutSuccess();
					}
				});
		// The neutral button only closes the dialog and leaves the login state unchanged.
		backDialog.setNeutralButton("返回",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 什么都不做
					}
				});
		backDialog.show();
	}
	
	private void logoutSuccess() {
		// Clears both the in-memory token and the saved one, then closes the settings screen.
		ServerUrlConfig.token = "";
		PreferenceUtils.deleteLoginToken();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.rll_image_back:
			finish();
			break;
		case R.id.rll_logout:
					showQuitUserDialog(this);
			break;
		default:
			break;
		}
	}
}
