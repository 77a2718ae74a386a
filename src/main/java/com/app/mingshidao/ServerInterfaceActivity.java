/*
 * A test screen whose buttons trigger server calls and log what comes back. The semester and
 * subject buttons call the ServerInterface list methods with a callback and parse the JSON reply
 * with fastjson. The error code and message are written through LogUtil. An empty reply or a
 * failed call shows a toast instead.
 */
package com.app.mingshidao;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.SemestersList;
import com.app.mingshidao.bean.SubjectsList;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.utils.LogUtil;

/**
 * 服务器接口测试 Activity
 *
 */
public class ServerInterfaceActivity extends Activity implements
	View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serveriface);
        Button btn_test = (Button) findViewById(R.id.btn_send);
        Button btn_njlist = (Button) findViewById(R.id.btn_njlist);
        Button btn_subjectslist = (Button) findViewById(R.id.btn_subjectslist);
        btn_test.setOnClickListener(this);
        btn_njlist.setOnClickListener(this);
        btn_subjectslist.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.main, menu);
	// Returning true makes the menu from R.menu.main show.
	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	// Handle action bar item clicks here. The action bar will
	// automatically handle clicks on the Home/Up button, so long
	// as you specify a parent activity in AndroidManifest.xml.
	int id = item.getItemId();

	// noinspection SimplifiableIfStatement
	if (id == R.id.action_settings) {
	    // The settings item is consumed with no action; other items go to the default handling.
	    return true;
	}

	return super.onOptionsItemSelected(item);
    }

    /**
     * 获取广告列表
     */
    private void getAdvertisementList() {
	return;
    }

    /**
     * 获取学年列表
     */
    private void getSemestersList() {

	// The callback gets the raw JSON text; an empty string skips parsing and shows a toast.
	ServerInterface.getSemestersList(new ServerInterface.ServerAskCallBack() {

	    @Override
	    public void onSuccess(String response) {
		if (!TextUtils.isEmpty(response)) {
		    LogUtil.d("response:" + response);
		    SemestersList semestersList = JSON.parseObject(response,
			    SemestersList.class);
		    LogUtil.d("errorCode:" + semestersList.getError_code());
		    LogUtil.d("errorMessage:"
			    + semestersList.getError_message());
		    // A missing semesters list is logged as size 0 instead of calling size() on null.
		    if (semestersList.getSemesters() != null)
			LogUtil.d("listSize:"
				+ semestersList.getSemesters().size());
		    else
			LogUtil.d("listSize is 0");
		} else {
		    CommonUtils.showToast(ServerInterfaceActivity.this, "获取位信息为空");
		}
	    }

	    @Override
	    public void onFaild(String msg) {
		CommonUtils.showToast(ServerInterfaceActivity.this, "错误：" + msg);
	    }
	});
    }

    /**
     * 获取学科列表
     */
    private void getSubjectsList() {
	// Only the error code and message of the parsed SubjectsList are logged; the subject entries
	// themselves are not read.
	ServerInterface.getSubjectsList(1, new ServerInterface.ServerAskCallBack() {

	    @Override
	    public void onSuccess(String response) {
		if (!TextUtils.isEmpty(response)) {
		    SubjectsList subjectsList = JSON.parseObject(response,
			    SubjectsList.class);
		    LogUtil.d("errorCode:" + subjectsList.getError_code());
		    LogUtil.d("errorMessage:"
			    + subjectsList.getError_message());
		} else {
		    CommonUtils.showToast(ServerInterfaceActivity.this, "获取信息为空");
		}
	    }

	    @Override
	    public void onFaild(String msg) {
		CommonUtils.showToast(ServerInterfaceActivity.this, "错误：" + msg);
	    }
	});
    }

    @Override
    public void onClick(View v) {
	// Picks the request by the id of the tapped button; other ids are ignored.
	switch (v.getId()) {
	case R.id.btn_send:
	    getAdvertisementList();
	    break;
	case R.id.btn_njlist:
	    getSemestersList();
	    break;
	case R.id.btn_subjectslist:
	    getSubjectsList();
	    break;
	default:
	    break;
	}

    }
}
