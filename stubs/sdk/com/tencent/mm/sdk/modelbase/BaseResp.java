/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (libammsdk.jar):
 * the base of answers WeChat hands to IWXAPIEventHandler.onResp. errCode 0 is success,
 * -2 is user cancelled.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
}
