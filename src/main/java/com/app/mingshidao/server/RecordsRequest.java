/*
 * Fetches one page of account balance records with a GET that carries the session token and the
 * paging values, delivering results only through the callback. When its own isTest flag is set, it
 * instead hands fixed JSON to onSuccess synchronously and returns null.
 */
package com.app.mingshidao.server;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

public class RecordsRequest extends NetworkRequest {
	private static boolean isTest=false;
	//账户余额记录
		public static AsyncHttpClient getAccoundRecords(int page_no,int page_size,Context context, ServerInterface.ServerAskCallBack serverCallBack) {
			if (isTest) {
				serverCallBack.onSuccess("{\"error_code\":0,\"error_message\":\"\",\"record\":[{\"order_no\":\" C012015101556100485\",\"money\":100.00,\"in_out\":1,\"type_name\":\"充值\",\"create_time\":\"2015-10-16\"},{\"order_no\":\" C012015101556100485\",\"money\":100.00,\"in_out\":-1,\"type_name\":\" 购买直播课\",\"create_time\":\"2015-10-16\"}]}");
				return null;
			}
			// For page_no 1 and page_size 10 the URL becomes accountRecords +
			// "?token=T&page_no=1&page_size=10".
			StringBuffer sb=new StringBuffer(ServerUrlConfig.accountRecords);
			 sb.append("?token="+ServerUrlConfig.token);
			 sb.append("&page_no="+page_no);
			 sb.append("&page_size="+page_size);
			return sendServerAskByGet(sb.toString(), "", serverCallBack);
		}
	
}
