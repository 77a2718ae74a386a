package com.app.mingshidao.server;

import com.loopj.android.http.AsyncHttpClient;

public class HomeRequest extends NetworkRequest{
	
	public static AsyncHttpClient getExamCourses( ServerInterface.ServerAskCallBack callback ){
		
		return sendServerAskByGet("http://api.coursehub.example/v1/courses/exam_index", "", callback);
		
	}
	
	public static AsyncHttpClient getParentCourses( ServerInterface.ServerAskCallBack callback ){
		return sendServerAskByGet("http://api.coursehub.example/v1/courses/parent_index", "", callback); 
	}
}
