/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (libammsdk.jar):
 * a WeChat Pay request, its public fields filled from the merchant server's prepay answer.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
