// Stand-in for com.umeng.socialize.bean.SocializeConfig (Umeng social SDK): the share settings.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	// The SSO handler that started an activity with this request code. The stand-in's share board
	// signs in to no platform, so none is ever registered.
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
