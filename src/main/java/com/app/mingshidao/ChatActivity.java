/*
 * Chat screen for one conversation. initView reads the partner's name and uid and the user's own
 * uid from the intent. onCreate then loads the first page of messages behind a blocking dialog.
 * startGetData requests page curPage, advances it when the page is non-empty, and hands the
 * messages (or null on error) to GetDataTask. GetDataTask turns them into ChatMsgEntity rows in
 * mDataArrays on the UI thread. send adds the typed message to the list at once and posts it to
 * the server without waiting for a reply.
 */
package com.app.mingshidao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.adapter.ChatMsgViewAdapter;
import com.app.mingshidao.bean.ChatMsgEntity;
import com.app.mingshidao.bean.ListMessageResponse;
import com.app.mingshidao.bean.MessageInfo;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener{
	private ListView mListView;
	private Button mBtnSend;
	/**
	 * Shared by the adapter, send and GetDataTask. It is only changed in place, so the adapter
	 * always sees the current rows.
	 */
	private List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	private ChatMsgViewAdapter mAdapter;
	private EditText mEditTextContent;
	private RelativeLayout mBottom;
	/**
	 * Filled from the intent extras in initView; it stays 0 until then.
	 */
	private int target_uid = 0;
	private int myUid = 0;
	private int curPage = 0;
	/**
	 * Static, so every ChatActivity instance shares one page size.
	 */
	private static int page_size = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat);
		
		// Keeps the soft keyboard hidden when the screen opens, even though it has an edit box.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		initView();
		
		// The dialog is not cancelable. Both callbacks in startGetData dismiss it, and they skip
		// that step when it is null.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "请稍候...", "正在获取数据..", true, false);
		startGetData(progressDialog, true);
	}
	
	private void startGetData(final ProgressDialog progressDialog, final boolean isRefresh) {
		// A new adapter is set over the same mDataArrays on each fetch, so existing rows stay
		// visible until the task changes the list.
		mAdapter = new ChatMsgViewAdapter(this, mDataArrays);
		mListView.setAdapter(mAdapter);
        ServerInterface.getPersonalMessageContent(this,ServerUrlConfig.token, target_uid, curPage, page_size, new ServerInterface.ServerAskCallBack() {
			
			@Override
			public void onSuccess(String response) {
				if( progressDialog != null ) {
					progressDialog.dismiss();
				}
				// error_code 0 means success. Any other code shows the server message and still
				// runs the task with a null list.
				ListMessageResponse messageResponse = JSON.parseObject(response, ListMessageResponse.class);
                if( messageResponse.getError_code() == 0 ) {
					// curPage advances only on a non-empty page, so an empty reply makes the next
					// fetch ask for the same page.
					if( messageResponse.getMessages() != null && messageResponse.getMessages().size() > 0 ) {
						curPage++;
					}
                	// isRefresh is passed through; when true the task removes the existing rows
                	// before adding the new ones.
                	new GetDataTask(messageResponse.getMessages(), isRefresh).execute();
                } else {
                	CommonUtils.showToast(ChatActivity.this, messageResponse.getError_message());
                	new GetDataTask(null, isRefresh).execute();
                }
			}
			
			@Override
			public void onFaild(String msg) {
				if( progressDialog != null ) {
					progressDialog.dismiss();
				}
				CommonUtils.showToast(ChatActivity.this, "网络连接失败");
				// On network failure the task still runs with null, so a refresh clears the rows
				// and adds nothing.
				new GetDataTask(null, isRefresh).execute();
			}
		});
	}
	
	public void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		
        LinearLayout rll_image_back = (LinearLayout)findViewById(R.id.rll_image_back);
        rll_image_back.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
		
		mBottom = (RelativeLayout) findViewById(R.id.btn_bottom);

		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		String username = (String) getIntent().getExtras().get("username");
		// The extras must hold ints under these keys, as startActivity puts them. If a key is
		// missing, unboxing the null cast throws NullPointerException.
		target_uid = (Integer) getIntent().getExtras().get("target_uid");
		myUid = (Integer) getIntent().getExtras().get("myUid");
		
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(username);
	}
	
	public static void startActivity(String username, int target_uid, int myUid, Context packageContext) {
		Intent intent = new Intent();
		intent.setClass(packageContext, ChatActivity.class);
		intent.putExtra("username", username);
		intent.putExtra("target_uid", target_uid);
		intent.putExtra("myUid", myUid);
		packageContext.startActivity(intent);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.rll_image_back:
				finish();
				break;
			case R.id.btn_send:
				send();
				break;
			default:
				break;
		}
	}

	private void send()
	{
		String contString = mEditTextContent.getText().toString();
		// Empty input is ignored: no row is added and nothing is sent.
		if (contString.length() > 0)
		{
			ChatMsgEntity entity = new ChatMsgEntity();
			entity.setDate(getDate());
			entity.setName("我");
			// false marks a message sent by this user, matching GetDataTask, which sets false when
			// from_uid equals myUid and true otherwise.
			entity.setMsgType(false);
			entity.setText(contString);

			mDataArrays.add(entity);
			mAdapter.notifyDataSetChanged();// 通知ListView，数据已发生改变
			mEditTextContent.setText("");// 清空编辑框数据
			mListView.setSelection(mListView.getCount() - 1);// 发送一条消息时，ListView显示选择最后一项
			// The callback is null, so the server's reply is not handled and the row stays in the
			// list whatever the result.
			ServerInterface.sendMessage(this, ServerUrlConfig.token, target_uid, contString, null);
		}
	}

	private String getDate()
	{
		Date date = new Date();
		date.setTime(System.currentTimeMillis());
		// Formats the current time as yyyy-MM-dd HH:mm:ss in the device's default time zone. A new
		// formatter is made on each call.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	
	/**
	 * doInBackground only returns the list it was given. All the work happens in onPostExecute, on
	 * the UI thread where mDataArrays and the adapter may be touched.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<MessageInfo>> {
		private List<MessageInfo> messageListPara = null;
		private boolean isRefresh = false;
		public GetDataTask(List<MessageInfo> messageList, boolean isRefresh) {
			this.messageListPara = messageList;
			this.isRefresh = isRefresh;
		}

		@Override
		protected void onPostExecute(List<MessageInfo> result) {
			if( this.isRefresh ) {
				mDataArrays.clear();
			}
			if( this.messageListPara != null ) {
				for( MessageInfo messageInfo : this.messageListPara ) {
					ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
					// Rows are sorted by sender: a message whose from_uid equals myUid is shown as
					// the user's own, and any other as incoming.
					if( myUid == messageInfo.getFrom_uid() ) {
						//我发出去的内容
						chatMsgEntity.setName("我");
						chatMsgEntity.setMsgType(false);
					} else {
						chatMsgEntity.setName(messageInfo.getTo_username());
						chatMsgEntity.setMsgType(true);
					}
					chatMsgEntity.setText(messageInfo.getContent());
					chatMsgEntity.setDate(messageInfo.getMessage_time());
					mDataArrays.add(chatMsgEntity);
				}
				
				mAdapter.notifyDataSetChanged();// 通知ListView，数据已发生改变
				// Scrolls to the newest row after the page is added.
				mListView.setSelection(mListView.getCount() - 1);// ListView显示选择最后一项
			}
       
			super.onPostExecute(result);
		}
		
		@Override
		protected List<MessageInfo> doInBackground(Void... arg0) {
			return this.messageListPara;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Empties the shared row list when the screen is destroyed.
		mDataArrays.clear();
	}
}
