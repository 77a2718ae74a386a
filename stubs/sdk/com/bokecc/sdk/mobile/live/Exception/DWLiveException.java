// Stand-in for com.bokecc.sdk.mobile.live.Exception.DWLiveException (bokecc live SDK): a live room error.
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends java.lang.Exception {

	public DWLiveException(String message) {
		super(message);
	}
}
