/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (libammsdk.jar):
 * a WeChat Pay request, filled from the merchant server's prepay answer. The stand-in WeChat checks
 * none of that answer, so only appId, which the app reads, is kept.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
}
