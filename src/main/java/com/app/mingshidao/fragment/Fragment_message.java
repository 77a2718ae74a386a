/*
 * Shows the signed-in user's personal messages as a paged pull-to-refresh list, and opens a chat
 * when a row is tapped. Every load goes through startListMessage, which asks the server for page
 * curPage of page_size rows. Its callback parses the reply, advances curPage when the page had
 * rows, and hands the rows to a GetDataTask whose onPostExecute either replaces or extends
 * messageList and redraws the list. onResume and pull-down restart from page 0, while pull-up asks
 * for the next page. messageResponse keeps the last parsed reply so that the click handler can
 * compare the current user id with each message's sender.
 */
package com.app.mingshidao.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.ChatActivity;
import com.app.mingshidao.R;
import com.app.mingshidao.adapter.MessageAdapter;
import com.app.mingshidao.bean.ListMessageResponse;
import com.app.mingshidao.bean.MessageInfo;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Fragment_message extends Fragment implements android.view.View.OnClickListener {
    /**
     * Rows asked for per request. The field is static, so every instance of this fragment shares
     * the value of 20.
     */
    private static int page_size = 20;
    private MessageAdapter mAdapter = null;
    private PullToRefreshListView pullToRefreshListView = null;
    /**
     * Backing list owned by the fragment and handed to MessageAdapter, so every change must be
     * followed by notifyDataSetChanged. Rows are only added in GetDataTask.onPostExecute.
     */
    private List<MessageInfo> messageList = new ArrayList<MessageInfo>();
    /**
     * Zero-based index of the next page to fetch. For example, after non-empty replies for pages 0
     * and 1 it is 2. An empty reply leaves it unchanged, so the next pull-up asks for the same
     * page again.
     */
    private int curPage = 0;
    /**
     * Last parsed server reply. It is null until the first successful response, and it is
     * overwritten even when the reply carries an error code.
     */
    private ListMessageResponse messageResponse = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.curPage = 0;
        this.messageList.clear();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initRefreshListView(view);
        return view;
    }

    /**
     * Reloads from page 0 each time the fragment returns to the front. mAdapter already exists
     * because onCreateView runs before onResume. The screen is emptied first, and the dialog,
     * which cannot be cancelled, blocks input until the callback dismisses it.
     */
    public void onResume() {
        super.onResume();
        this.curPage = 0;
        this.messageList.clear();
        this.mAdapter.notifyDataSetChanged();
        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "请稍候...", "正在获取数据..", true, false);
        startListMessage(progressDialog, true);
    }

    private void initRefreshListView(View view) {
        this.pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // BOTH enables pull-down, which reloads from the start, and pull-up, which appends the
        // next page.
        this.pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        TextView tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂无消息");
        // The library shows this centred text instead of the list whenever the adapter has no
        // rows.
        this.pullToRefreshListView.setEmptyView(tv);
        this.pullToRefreshListView.setOnItemClickListener(this.onClickListener);
        this.pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page must be reset before the request so that page 0 is asked for. isRefresh
                // true then makes onPostExecute drop the old rows.
                Fragment_message.this.curPage = 0;
                Fragment_message.this.startListMessage(null, true);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No reset here, because curPage already holds the index of the page after the
                // last non-empty one.
                Fragment_message.this.startListMessage(null, false);
            }
        });
        ListView actualListView = this.pullToRefreshListView.getRefreshableView();
        this.mAdapter = new MessageAdapter(this.messageList, getActivity());
        actualListView.setAdapter(this.mAdapter);
    }

    private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // the first row of the list view is the pull-to-refresh header
            MessageInfo msgInfo = Fragment_message.this.messageList.get(position - 1);
            String userName;
            int targetId;
            // When the current user sent the message, the chat target is the recipient's to_uid.
            // Otherwise the target is the sender's from_uid.
            if (Fragment_message.this.messageResponse.getUser_id() == msgInfo.getFrom_uid()) {
                userName = msgInfo.getTo_username();
                targetId = msgInfo.getTo_uid();
            } else {
                userName = msgInfo.getTo_username();
                targetId = msgInfo.getFrom_uid();
            }
            ChatActivity.startActivity(userName, targetId, Fragment_message.this.messageResponse.getUser_id(), Fragment_message.this.getActivity());
        }
    };

    /**
     * Shared loader for all three triggers. progressDialog is null for pull gestures and is only
     * dismissed when present. isRefresh decides whether the rows returned replace the list or are
     * appended to it.
     */
    private void startListMessage(final ProgressDialog progressDialog, final boolean isRefresh) {
        ServerInterface.listPersonalMsg(getActivity(), ServerUrlConfig.token, this.curPage, page_size, new ServerInterface.ServerAskCallBack() {
            public void onSuccess(String result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Fragment_message.this.messageResponse = JSON.parseObject(result, ListMessageResponse.class);
                if (Fragment_message.this.messageResponse.getError_code() == 0) {
                    // curPage advances only when the page holds at least one row, so pulling past
                    // the end keeps requesting the same index.
                    if (Fragment_message.this.messageResponse.getMessages() != null && Fragment_message.this.messageResponse.getMessages().size() > 0) {
                        Fragment_message.this.curPage++;
                    }
                    new GetDataTask(Fragment_message.this.messageResponse.getMessages(), isRefresh).execute();
                    return;
                }
                CommonUtils.showToast(Fragment_message.this.getActivity(), Fragment_message.this.messageResponse.getError_message());
                // On a server error, and in onFaild below, a task with no rows still runs so that
                // the pull indicator is stopped. With isRefresh true it also empties the list.
                new GetDataTask(null, isRefresh).execute();
            }

            public void onFaild(String errorInfo) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                CommonUtils.showToast(Fragment_message.this.getActivity(), "网络连接失败");
                new GetDataTask(null, isRefresh).execute();
            }
        });
    }

    public void onClick(View v) {
    }

    public void onDestroy() {
        super.onDestroy();
        this.messageList.clear();
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<MessageInfo>> {
        private List<MessageInfo> messageListPara;
        private boolean isRefresh;

        public GetDataTask(List<MessageInfo> messageList, boolean isRefresh) {
            this.messageListPara = null;
            this.isRefresh = false;
            this.messageListPara = messageList;
            this.isRefresh = isRefresh;
        }

        /**
         * Returns the shared list untouched. No list work runs off the UI thread; all changes
         * happen in onPostExecute.
         */
        protected List<MessageInfo> doInBackground(Void... params) {
            return Fragment_message.this.messageList;
        }

        /**
         * Runs on the UI thread: clear on refresh, then append. For example, a pull-up that
         * returns 20 rows grows a 20-row list to 40. onRefreshComplete hides the pull header or
         * footer.
         */
        protected void onPostExecute(List<MessageInfo> result) {
            if (this.isRefresh) {
                Fragment_message.this.messageList.clear();
            }
            if (this.messageListPara != null) {
                Fragment_message.this.messageList.addAll(this.messageListPara);
            }
            Fragment_message.this.mAdapter.notifyDataSetChanged();
            Fragment_message.this.pullToRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
}
