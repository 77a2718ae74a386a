/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (libammsdk.jar) and the
 * IWXAPI it hands out. There is no WeChat app here and billing is not rebuilt: sendReq(PayReq)
 * answers as WeChat does when the user backs out of paying (errCode -2), unless a test has called
 * setNextPayResultPaid(true), in which case the next PayReq answers paid (errCode 0). Like WeChat,
 * the answer comes back by starting <app package>.wxapi.WXPayEntryActivity with the answer in the
 * intent, where handleIntent reads it back and hands it to the IWXAPIEventHandler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
	private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final int COMMAND_PAY_BY_WX = 5;

	private static boolean nextPayResultPaid = false;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context);
	}

	/**
	 * Test-only: the next PayReq sent answers paid. Taken once, then back to unpaid.
	 */
	public static synchronized void setNextPayResultPaid(boolean paid) {
		nextPayResultPaid = paid;
	}

	private static synchronized boolean takeNextPayResultPaid() {
		boolean paid = nextPayResultPaid;
		nextPayResultPaid = false;
		return paid;
	}

	private static class WXApi implements IWXAPI {
		private Context context;

		WXApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Whatever the request type, this always starts the app's own entry activity and
			// returns true, while the real SDK hands the request to WeChat.
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.putExtra(KEY_COMMAND_TYPE, COMMAND_PAY_BY_WX);
			intent.putExtra(KEY_ERR_CODE, takeNextPayResultPaid() ? 0 : -2);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent.getIntExtra(KEY_COMMAND_TYPE, 0) != COMMAND_PAY_BY_WX) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(KEY_ERR_CODE, -2);
			handler.onResp(resp);
			return true;
		}
	}
}
