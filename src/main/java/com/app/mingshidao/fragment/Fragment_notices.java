/*
 * Shows the user's notices in a paged pull-to-refresh list and marks a notice as read when it is
 * clicked. Loading follows one path: startListMessage requests page curPage of page_size notices,
 * the callback advances curPage on a non-empty page, and GetDataTask clears or extends noticeList
 * on the UI thread before redrawing. The first load starts in onCreateView behind a progress
 * dialog, so it runs each time the view is created. After that, pull-down reloads from page 0 and
 * pull-up appends. Clicks reach this fragment through the adapter's own listener rather than
 * through the list view's item listener.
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
import com.app.mingshidao.R;
import com.app.mingshidao.adapter.NoticeAdapter;
import com.app.mingshidao.bean.ListNoticesResponse;
import com.app.mingshidao.bean.NoticeInfo;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Fragment_notices extends Fragment implements android.view.View.OnClickListener {
    /**
     * Rows asked for per request. The field is static and therefore shared by every instance.
     */
    private static int page_size = 20;
    private NoticeAdapter mAdapter = null;
    private PullToRefreshListView pullToRefreshListView = null;
    /**
     * Backing list passed to NoticeAdapter. It is changed in onPostExecute and read by the click
     * handler, and each change is followed by notifyDataSetChanged.
     */
    private List<NoticeInfo> noticeList = new ArrayList<NoticeInfo>();
    /**
     * Zero-based index of the next page. It only increases after a reply that contains notices.
     */
    private int curPage = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.curPage = 0;
        this.noticeList.clear();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the message list, which provides the pull_refresh_list view
        // looked up below.
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initRefreshListView(view);
        // This dialog cannot be cancelled and stays up until the first callback dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "请稍候...", "正在获取数据..", true, false);
        startListMessage(progressDialog, true);
        return view;
    }

    private void initRefreshListView(View view) {
        this.pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        this.pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        TextView tv = new TextView(getActivity());
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂无消息");
        this.pullToRefreshListView.setEmptyView(tv);
        this.pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the request so that page 0 is fetched. isRefresh true makes the
                // task replace the existing rows.
                Fragment_notices.this.curPage = 0;
                Fragment_notices.this.startListMessage(null, true);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Fragment_notices.this.startListMessage(null, false);
            }
        });
        ListView actualListView = this.pullToRefreshListView.getRefreshableView();
        this.mAdapter = new NoticeAdapter(this.noticeList, getActivity());
        // Item clicks are routed through the adapter. The listener then indexes noticeList with
        // the position exactly as it receives it.
        this.mAdapter.setSelfOnClickListener(this.onClickListener);
        actualListView.setAdapter(this.mAdapter);
    }

    private AdapterView.OnItemClickListener onClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            NoticeInfo msgInfo = Fragment_notices.this.noticeList.get(position);
            // Only a notice with flag 0 is marked, first locally as 1 and then on the server.
            // Repeat clicks therefore send nothing. Because the callback is null, the server reply
            // is ignored and the local flag stays 1 whatever the outcome.
            if (msgInfo.getRead_flag() == 0) {
                msgInfo.setRead_flag(1);
                ServerInterface.readNotices(Fragment_notices.this.getActivity(), ServerUrlConfig.token, msgInfo.getNotice_id(), null);
            }
            // Redraws every row so the adapter can show the new read state.
            Fragment_notices.this.mAdapter.notifyDataSetChanged();
        }
    };

    private void startListMessage(final ProgressDialog progressDialog, final boolean isRefresh) {
        ServerInterface.listNoticesMsg(getActivity(), ServerUrlConfig.token, this.curPage, page_size, new ServerInterface.ServerAskCallBack() {
            public void onSuccess(String result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Parsed into a local variable. No reply is kept after the callback returns.
                ListNoticesResponse noticeResponse = JSON.parseObject(result, ListNoticesResponse.class);
                if (noticeResponse.getError_code() == 0) {
                    // Advances the page only for a non-empty reply, so a pull-up at the end asks
                    // for the same page again.
                    if (noticeResponse.getNotices() != null && noticeResponse.getNotices().size() > 0) {
                        Fragment_notices.this.curPage++;
                    }
                    new GetDataTask(noticeResponse.getNotices(), isRefresh).execute();
                    return;
                }
                CommonUtils.showToast(Fragment_notices.this.getActivity(), noticeResponse.getError_message());
                // A task with no rows still runs so that the refresh indicator stops. On refresh
                // it also clears the list.
                new GetDataTask(null, isRefresh).execute();
            }

            public void onFaild(String errorInfo) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                CommonUtils.showToast(Fragment_notices.this.getActivity(), "网络连接失败");
                // Network failure follows the same path as a server error: a toast, then an empty
                // task that ends the pull animation.
                new GetDataTask(null, isRefresh).execute();
            }
        });
    }

    public void onClick(View v) {
    }

    public void onDestroy() {
        super.onDestroy();
        this.noticeList.clear();
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<NoticeInfo>> {
        private List<NoticeInfo> noticeListPara;
        private boolean isRefresh;

        public GetDataTask(List<NoticeInfo> noticeList, boolean isRefresh) {
            this.noticeListPara = null;
            this.isRefresh = false;
            this.noticeListPara = noticeList;
            this.isRefresh = isRefresh;
        }

        /**
         * Does no work and returns the shared list. The real update happens in onPostExecute on
         * the UI thread.
         */
        protected List<NoticeInfo> doInBackground(Void... params) {
            return Fragment_notices.this.noticeList;
        }

        /**
         * On refresh the list is cleared before the new rows are appended. A null row list only
         * stops the indicator, or empties the list when refreshing.
         */
        protected void onPostExecute(List<NoticeInfo> result) {
            if (this.isRefresh) {
                Fragment_notices.this.noticeList.clear();
            }
            if (this.noticeListPara != null) {
                Fragment_notices.this.noticeList.addAll(this.noticeListPara);
            }
            Fragment_notices.this.mAdapter.notifyDataSetChanged();
            Fragment_notices.this.pullToRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }
}
