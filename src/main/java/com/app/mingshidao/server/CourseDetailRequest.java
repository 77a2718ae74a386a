/*
 * Builds and sends the course-related server requests. Each static method assembles a query URL
 * from a ServerUrlConfig endpoint and its arguments, then hands it to the inherited
 * sendServerAskByGet; createOrder instead serializes a bean to JSON and posts it. Most methods
 * read the shared ServerUrlConfig.token, so it must be set before they are called, while
 * getLiveVideo, getShareVideoContent and videoComment take the token as an argument. Results never
 * come back directly but reach the caller's ServerAskCallBack asynchronously, and the returned
 * AsyncHttpClient is the fresh client made for that single request.
 */
package com.app.mingshidao.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.CreateOrderReqBean;
import com.loopj.android.http.AsyncHttpClient;

public class CourseDetailRequest extends NetworkRequest{
	
	/**
	 * When true, getCourseInfo answers from a canned JSON string instead of the network; no other
	 * method reads it.
	 */
	private static boolean isTest = false;
	
	/**
	 * The body is posted as JSON built by fastjson, so its field names follow CreateOrderReqBean's
	 * getters rather than any query keys.
	 */
	public static AsyncHttpClient createOrder( Context context,
			int live_course_id, ServerInterface.ServerAskCallBack callback ) {
		CreateOrderReqBean requestBean = new CreateOrderReqBean();
		requestBean.setToken( ServerUrlConfig.token );
		requestBean.setLive_course_id( live_course_id );

		return sendServerAskByPost( context, ServerUrlConfig.createOrder,
				JSON.toJSONString( requestBean ), callback );
	}
	
	/**
	 * The video_course_id argument is sent under the live_course_id key, so 7 gives
	 * "...?token=<token>&live_course_id=7".
	 */
	public static AsyncHttpClient getCourseDetail( int video_course_id,ServerInterface.ServerAskCallBack callback ){
		StringBuffer sendData = new StringBuffer( ServerUrlConfig.getCourseDetail );
		sendData.append( "?token="+ServerUrlConfig.token );
		sendData.append( "&live_course_id="+video_course_id );
		return sendServerAskByGet(sendData.toString(), "", callback);
	}
	
	/**
	 * startDate and endDate are appended exactly as given, so their format must already match what
	 * the server expects.
	 */
	public static AsyncHttpClient getMyCourse( String startDate,String endDate,ServerInterface.ServerAskCallBack callback ){
		StringBuffer sendData = new StringBuffer( ServerUrlConfig.getMyCourse );
		sendData.append( "?token="+ServerUrlConfig.token );
		sendData.append( "&start_date="+startDate );
		sendData.append( "&end_date="+endDate );
		return sendServerAskByGet(sendData.toString(), "", callback);
	}
	
	public static AsyncHttpClient favorCourse( int live_course_id ,ServerInterface.ServerAskCallBack callback){
		StringBuffer sendData = new StringBuffer( ServerUrlConfig.favCourse );
		sendData.append( "?token="+ServerUrlConfig.token );
		sendData.append( "&live_course_id="+live_course_id );
		return sendServerAskByGet(sendData.toString(), "", callback);
	}
	
	public static AsyncHttpClient unFavorCourse( int live_course_id ,ServerInterface.ServerAskCallBack callback){
		StringBuffer sendData = new StringBuffer( ServerUrlConfig.unfavCourse );
		sendData.append( "?token="+ServerUrlConfig.token );
		sendData.append( "&live_course_id="+live_course_id );
		return sendServerAskByGet(sendData.toString(), "", callback);
	}
	
	public static AsyncHttpClient getLiveVideo( String token,int video_id ,ServerInterface.ServerAskCallBack callback ){
		StringBuffer sendData = new StringBuffer( ServerUrlConfig.getLiveVideo );
		sendData.append( "?token="+token );
		sendData.append( "&live_course_id="+video_id );
		return sendServerAskByGet(sendData.toString(), "", callback);
	}
	
	public static AsyncHttpClient getShareVideoContent( String token,int video_id ,ServerInterface.ServerAskCallBack callback ){
		StringBuffer sendData = new StringBuffer( ServerUrlConfig.getLiveVideoShare );
		sendData.append( "?token="+token );
		sendData.append( "&live_course_id="+video_id );
		return sendServerAskByGet(sendData.toString(), "", callback);
	}
	
	/**
	 * The mark is sent as a plain integer query value next to the course id; context is accepted
	 * but not read here.
	 */
	public static AsyncHttpClient videoComment( Context context,String token,int video_id , int mark,ServerInterface.ServerAskCallBack callback ){
		StringBuffer sendData = new StringBuffer( ServerUrlConfig.markLiveVideo );
		sendData.append( "?token="+token );
		sendData.append( "&live_course_id="+video_id );
		sendData.append( "&mark="+mark );
		return sendServerAskByGet(sendData.toString(), "", callback);
	}
	
	public static AsyncHttpClient subscribeCourse( int live_course_id ,ServerInterface.ServerAskCallBack callback){
		StringBuffer sendData = new StringBuffer( ServerUrlConfig.subscribeCourse );
		sendData.append( "?token="+ServerUrlConfig.token );
		sendData.append( "&live_course_id="+live_course_id );
		return sendServerAskByGet(sendData.toString(), "", callback);
	}
	
	/**
	 * Unlike the token-based calls, this query sends no token, and course_id is added only when
	 * positive, so course_id 0 with expert_id 3 yields "...?expert_id=3".
	 */
	public static AsyncHttpClient getCourseInfo( int expert_id,int course_id , ServerInterface.ServerAskCallBack callback ){
		StringBuffer sendData = new StringBuffer( ServerUrlConfig.courseInfo );
		sendData.append( "?expert_id="+expert_id );
		if( course_id>0 ){
			sendData.append( "&course_id="+course_id );
		}
		// Stays null in test mode, so callers must accept a null return.
		AsyncHttpClient client = null;
		// In test mode canned data is delivered instead of asking the server
		if( isTest ){
			// The canned reply reaches onSuccess synchronously on the calling thread, before this
			// method returns, unlike the asynchronous network path.
			callback.onSuccess("" +
					"{"+
					"\"error_code\":0," +
					"\"error_message\":\"\"," +
					"\"course_id\":1," +
					"\"course_name\":\"高中数学\"," +
					"\"course_descri\":\"帮助学生建立语法系统，熟悉各个语法现象\"," +
					"\"course_banner\":\"http://www.coursehub.example/pic/portrait/boy.jpg\"," +
					"\"expert_id\":1," +
					"\"expert_name\":\"李明\"," +
					"\"expert_intro\":[\"资深教育专家\",\"国家级课题组成员\",\"首席专家\"]," +
					"\"course_num\":120," +
					"\"price_original\":6.00," +
					"\"price_discount\":3.00," +
					"\"course_catalog\":[" +
					"{\"catalog_id\":1,\"catalog_name\":\"初一\",}," +
					"{\"catalog_id \":2,\"catalog_name\":\"初二\",}," +
					"]" +
					"}"
					);
		}else{
			client = sendServerAskByGet(sendData.toString(), "", callback);
		}
		return client;
	}
	
	/**
	 * Both ids are always sent, including zero or negative values.
	 */
	public static AsyncHttpClient getLessonsList( int course_id , int catalog_id ,ServerInterface.ServerAskCallBack callback ){
		StringBuffer sendData = new StringBuffer( ServerUrlConfig.lessonsList );
		sendData.append( "?course_id="+course_id );
		sendData.append( "&catalog_id="+catalog_id );
		return sendServerAskByGet(sendData.toString(), "", callback);
	}
	
	
}
