/*
 * Fetches the two home-page course lists with parameterless GETs to fixed ServerUrlConfig URLs,
 * handing each response to the caller's callback.
 */
package com.app.mingshidao.server;

import com.loopj.android.http.AsyncHttpClient;

public class HomeRequest extends NetworkRequest{
	
	public static AsyncHttpClient getExamCourses( ServerInterface.ServerAskCallBack callback ){
		
		return sendServerAskByGet(ServerUrlConfig.examCourses, "", callback);
		
	}
	
	public static AsyncHttpClient getParentCourses( ServerInterface.ServerAskCallBack callback ){
		return sendServerAskByGet(ServerUrlConfig.parentCourses, "", callback); 
	}
}
