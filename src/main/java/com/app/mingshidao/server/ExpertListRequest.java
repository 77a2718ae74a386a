/*
 * Issues expert and stage list GET requests, appending the given ids as query parameters to fixed
 * ServerUrlConfig endpoints; none of these requests carries a token.
 */
package com.app.mingshidao.server;

import com.loopj.android.http.AsyncHttpClient;

public class ExpertListRequest extends NetworkRequest{
	
	/**
	 * Values for the expert_type parameter of getExamCourses and getExpertStagesList; those
	 * methods take a plain int and do not check it against these.
	 */
	public final static int expert_type_exam = 1;
	public final static int expert_type_parent = 2;
	
	public static AsyncHttpClient getExamCourses( int    expert_type ,int stage_id, ServerInterface.ServerAskCallBack callback ){
		StringBuffer sendData = new StringBuffer( ServerUrlConfig.expertList);
		sendData.append("?expert_type="+expert_type);
		sendData.append("&stage_id="+stage_id);
		return sendServerAskByGet(sendData.toString(), "", callback);
	}
	
	public static AsyncHttpClient getMoreCourse( int    subject_id ,int stage_id, ServerInterface.ServerAskCallBack callback ){
		StringBuffer sendData = new StringBuffer( ServerUrlConfig.moreCourseList );
		sendData.append( "?subject_id="+subject_id );
		sendData.append( "&stage_id="+stage_id );
		return sendServerAskByGet(sendData.toString(), "", callback);
	}
	
	public static AsyncHttpClient getCourseStagesList( int    subject_id , ServerInterface.ServerAskCallBack callback ){
		StringBuffer sendData = new StringBuffer( ServerUrlConfig.stagesList );
		// getCourseStagesList and getExpertStagesList share the stagesList endpoint and differ
		// only in this fixed type value and in which id follows it.
		sendData.append( "?type=2" );
		sendData.append( "&subject_id="+subject_id );
		return sendServerAskByGet(sendData.toString(), "", callback);
	}
	
	public static AsyncHttpClient getExpertStagesList (int expert_type ,ServerInterface.ServerAskCallBack callback) {
		StringBuffer sendData = new StringBuffer( ServerUrlConfig.stagesList );
		sendData.append( "?type=1" );
		sendData.append( "&expert_type="+expert_type );
		return sendServerAskByGet(sendData.toString(), "", callback);
	}
}
