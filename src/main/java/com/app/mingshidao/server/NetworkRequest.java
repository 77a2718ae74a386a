/*
 * Shared transport for the request classes: each call creates a new AsyncHttpClient, starts one
 * asynchronous GET or JSON POST and returns that client at once. Both paths handle responses the
 * same way, turning the body into a String for the callback's onSuccess, or for onFaild on
 * failure; a null callback is allowed, and the response is then only logged.
 */
package com.app.mingshidao.server;

import android.content.Context;
import android.text.TextUtils;

import com.app.mingshidao.utils.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class NetworkRequest {

	protected static AsyncHttpClient sendServerAskByGet(String sendUrl,
			String sendData, final ServerInterface.ServerAskCallBack callback) {

		if (!TextUtils.isEmpty(sendData)) {
			if (sendUrl.indexOf("?") > 0) {
				sendUrl = sendUrl + "&" + sendData;
			} else {
				sendUrl = sendUrl + "?" + sendData;
			}
		}
		// Query parameters may carry the user token, so only the path is logged
		int queryStart = sendUrl.indexOf("?");
		LogUtil.d("send url:" + (queryStart > 0 ? sendUrl.substring(0, queryStart) : sendUrl));
		AsyncHttpClient httpClient = new AsyncHttpClient();
		AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Decodes with the platform default charset.
				String response = new String(responseBody);
				LogUtil.d("ask server success :" + response);
				if (null != callback) {
					callback.onSuccess(response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				LogUtil.d("ask server faild statusCode[" + statusCode + "] ");
				if (null != responseBody) {
					LogUtil.d("ask server faild content["
							+ new String(responseBody) + "]");
					if (null != callback) {
						callback.onFaild(new String(responseBody));
					}
				} else {
					if (null != callback) {
						callback.onFaild("请检查网络连接");
					}
				}

			}

		};

		httpClient.get(sendUrl, asyncHttpResponseHandler);

		return httpClient;
	}

	protected static AsyncHttpClient sendServerAskByPost(Context context,
			String sendUrl, String jsonStr, final ServerInterface.ServerAskCallBack callback) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		// Unlike the GET path, the full URL including any query is logged here; the JSON body is
		// not.
		LogUtil.d("send url:" + sendUrl);
		AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response = new String(responseBody);
				LogUtil.d("ask server success :" + response);
				if (null != callback) {
					callback.onSuccess(response);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				LogUtil.d("ask server faild statusCode[" + statusCode + "] ");
				if (null != responseBody) {
					LogUtil.d("ask server faild content["
							+ new String(responseBody) + "]");
					if (null != callback) {
						callback.onFaild(new String(responseBody));
					}
				} else {
					if (null != callback) {
						callback.onFaild("请检查网络连接");
					}
				}

			}

		};
		// If building the entity throws, the error is only logged and the post still goes ahead
		// with a null entity.
		StringEntity entity = null;
		try {
			entity = new StringEntity(jsonStr, "UTF-8");
		} catch (UnsupportedCharsetException e) {
			LogUtil.e(e.getMessage());
		}
		// Sent as application/json, matching the fastjson string that createOrder builds.
		httpClient.post(context, sendUrl, entity, "application/json",
				asyncHttpResponseHandler);
		return httpClient;
	}
}
