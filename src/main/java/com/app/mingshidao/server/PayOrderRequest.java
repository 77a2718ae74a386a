/*
 * Wraps each payment, order, coupon and recharge server call as one static method. Each method
 * reads the shared session token from ServerUrlConfig at call time, builds either a query string
 * or a fastjson-serialized request bean, and hands it to the inherited sendServerAskByGet or
 * sendServerAskByPost. It returns the client that call yields, while results reach the caller only
 * through the ServerAskCallBack. Several methods check the class-wide isTest flag first: when it
 * is set they call onSuccess synchronously with fixed JSON and return null, so callers must
 * tolerate a null client. The token must already be set in ServerUrlConfig before any call.
 */
package com.app.mingshidao.server;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.bean.CancelRechargeReqBean;
import com.app.mingshidao.bean.PayOrderReqBean;
import com.app.mingshidao.bean.PayReqBean;
import com.app.mingshidao.bean.RechargeReqBean;
import com.loopj.android.http.AsyncHttpClient;

public class PayOrderRequest extends NetworkRequest {
	
	//账户余额
	public static AsyncHttpClient getBalance(Context context,ServerInterface.ServerAskCallBack serverCallBack){
		// When isTest is set the network is skipped entirely, the callback fires before this
		// method returns, and the null return leaves the caller no client to cancel.
		if (isTest) {
			serverCallBack.onSuccess("{\"error_code\":0,\"error_message\":\"\",\"balance\":70.00,\"balance_freeze\":0.00}");
			return null;
		}
		// Balance is a GET whose only query parameter is the token; the second argument to
		// sendServerAskByGet is passed empty here and in every other GET in this class.
		return sendServerAskByGet(ServerUrlConfig.getBalance+"?token="+ServerUrlConfig.token, "", serverCallBack);
	}
	
	//余额支付
	public static AsyncHttpClient payOrderWithBalance(Context context,String orderNo,double payBalance,ServerInterface.ServerAskCallBack serverCallBack){
		// Balance and coupon payments post the same bean shape to lessonPay and differ only in
		// pay_type (1 here, 4 for coupons), the pay_balance value and whether coupon_id is set.
		PayOrderReqBean payOrderReq=new PayOrderReqBean();
		payOrderReq.setToken(ServerUrlConfig.token);
		payOrderReq.setOrder_no(orderNo);
		payOrderReq.setPay_balance(payBalance);
		payOrderReq.setPay_type(1);
		return sendServerAskByPost(context, ServerUrlConfig.lessonPay, JSON.toJSONString(payOrderReq), serverCallBack);
	}
	
	//抵用券支付
	public static AsyncHttpClient payOrderWithCoupon(Context context,String orderNo,String coupon_Id,ServerInterface.ServerAskCallBack serverCallBack){
		PayOrderReqBean payOrderReq=new PayOrderReqBean();
		payOrderReq.setToken(ServerUrlConfig.token);
		payOrderReq.setOrder_no(orderNo);
		// A coupon payment sends pay_balance as 0.0 explicitly, so no balance amount travels with
		// it.
		payOrderReq.setPay_balance(0.0);
		payOrderReq.setPay_type(4);
		payOrderReq.setCoupon_id(coupon_Id);
		return sendServerAskByPost(context, ServerUrlConfig.lessonPay, JSON.toJSONString(payOrderReq), serverCallBack);
	}
	/**
	 * Shared by every method here that has a canned-response branch; the methods without such a
	 * branch always call sendServerAskByGet or sendServerAskByPost.
	 */
	private static boolean isTest=false;
	//直播课订单列表
	public static AsyncHttpClient getOrderList(int type,int page_no,int page_size,Context context, ServerInterface.ServerAskCallBack serverCallBack) {
		if (isTest) {
			serverCallBack.onSuccess("{\"error_code\":0,\"error_message\":\"\",\"orders\":[{\"order_no\":\"B022015101556100485\",\"live_courses_id\":1,\"live_course_title\":\"课程XXXX\",\"create_time\":\"2015-10-1600: 00: 00\",\"finish_time\":\"2015-10-1600: 00: 00\",\"total_money\":100,\"need_pay\":100,\"pay_type\":1,\"pay_channel\":0,\"pay_money\":0,\"pay_balance\":100,\"coupon_id\":11231321312321,\"remark\":\"\",\"status\":1},{\"order_no\":\"B022015101556100486\",\"live_courses_id\":2,\"live_course_title\":\"课程XXXX\",\"create_time\":\"2015-10-1600: 00: 00\",\"finish_time\":\"2015-10-1600: 00: 00\",\"total_money\":100,\"need_pay\":100,\"pay_type\":2,\"pay_channel\":1,\"pay_money\":100,\"pay_balance\":0,\"coupon_id\":1231321312,\"remark\":\"\",\"status\":1},{\"order_no\":\"B022015101556100487\",\"live_courses_id\":3,\"live_course_title\":\"课程XXXX\",\"create_time\":\"2015-10-1600: 00: 00\",\"finish_time\":\"2015-10-1600: 00: 00\",\"total_money\":100,\"need_pay\":100,\"pay_type\":4,\"pay_channel\":0,\"pay_money\":0,\"pay_balance\":0,\"coupon_id\":151,\"remark\":\"\",\"status\":-1}]}");
			return null;
		}
		// Builds, for type 2 and the first page of 20, orderList +
		// "?token=T&type=2&page_no=1&page_size=20", with values appended as-is in this fixed
		// order.
		StringBuffer sb=new StringBuffer(ServerUrlConfig.orderList);
		 sb.append("?token="+ServerUrlConfig.token);
		 sb.append("&type="+type);
		 sb.append("&page_no="+page_no);
		 sb.append("&page_size="+page_size);
		return sendServerAskByGet(sb.toString(), "", serverCallBack);
	}
	//点播课订单列表
		public static AsyncHttpClient getOrderList(int status,Context context, ServerInterface.ServerAskCallBack serverCallBack) {
			StringBuffer sb=new StringBuffer(ServerUrlConfig.lessonOrderList);
			 sb.append("?token="+ServerUrlConfig.token);
			 sb.append("&status="+status);
			return sendServerAskByGet(sb.toString(), "", serverCallBack);
		}
		
		/**
		 * Follows the same token-plus-order_no GET pattern as queryRechargeOrder and the two state
		 * queries, differing only in the endpoint.
		 */
		public static AsyncHttpClient getOrderDetail(String orderNO,Context context, ServerInterface.ServerAskCallBack serverCallBack) {
			StringBuffer sb=new StringBuffer(ServerUrlConfig.lessonOrderDetail);
			 sb.append("?token="+ServerUrlConfig.token);
			 sb.append("&order_no="+orderNO);
			return sendServerAskByGet(sb.toString(), "", serverCallBack);
		}
		
		//获取使用状态为“未使用”的抵用券列表
		public static AsyncHttpClient getUnusedCouponsList(Context context, ServerInterface.ServerAskCallBack serverCallBack) {
			if (isTest) {
				serverCallBack.onSuccess("{\"error_code\":0,\"error_message\":\"\",\"status\":0,\"coupons\":[{\"list_id\":1,\"expired_date\":\"2015-12-16\",\"num\":10,},{\"list_id\":2,\"expired_date\":\"2015-11-17\",\"num\":1,}]}");
				return null;
			}
			// Status 0 is hard-coded into the query string, while the used-coupon call sends no
			// status parameter and relies on its own endpoint instead.
			return sendServerAskByGet(ServerUrlConfig.unUsedCouponsList+"?token="+ServerUrlConfig.token+"&status="+0, "", serverCallBack);
		}
		
		//获取使用状态为“已使用的”的抵用券列表
				public static AsyncHttpClient getUsedCouponsList(Context context, ServerInterface.ServerAskCallBack serverCallBack) {
					if (isTest) {
						serverCallBack.onSuccess("{\"error_code\":0,\"error_message\":\"\",\"status\":1,\"coupons\":[{\"list_id\":1,\"use_time\":\"2015-10-15\",\"course_id\":9,\"course_title\":\"弟子规第一讲\",\"order_no\":\"B1511110000000000000\"},{\"list_id\":2,\"use_time\":\"2015-10-16\",\"course_id\":10,\"course_title\":\"弟子规第二讲\",\"order_no\":\"B1511110000000000001\"}]}");
						return null;
					}
					return sendServerAskByGet(ServerUrlConfig.usedCouponsList+"?token="+ServerUrlConfig.token, "", serverCallBack);
		}
	//创建充值订单
		public static AsyncHttpClient createRechargeOrder(double money,int channelType,Context context, ServerInterface.ServerAskCallBack serverCallBack) {
			if (isTest) {
				serverCallBack.onSuccess("{\"error_code\":0,\"error_message\":\"\",\"status\":1,\"coupons\":[{\"list_id\":1,\"use_time\":\"2015-10-15\",\"course_id\":9,\"course_title\":\"弟子规第一讲\",\"order_no\":\"B1511110000000000000\"},{\"list_id\":2,\"use_time\":\"2015-10-16\",\"course_id\":10,\"course_title\":\"弟子规第二讲\",\"order_no\":\"B1511110000000000001\"}]}");
				return null;
			}
			// On the live path the posted JSON carries money, token and channelType as
			// pay_channel.
			RechargeReqBean rechargeReq=new RechargeReqBean();
			 rechargeReq.setMoney(money);
			 rechargeReq.setToken(ServerUrlConfig.token);
			 rechargeReq.setPay_channel(channelType);
			return sendServerAskByPost(context, ServerUrlConfig.createRechageOrder, JSON.toJSONString(rechargeReq), serverCallBack);
		}
		
		//创建点播课支付订单
		public static AsyncHttpClient createLessonPayOrder(int lesson_id,Context context, ServerInterface.ServerAskCallBack serverCallBack) {
			// Reuses RechargeReqBean but sets only the token and lesson_id, and posts to
			// createPayLessonOrder rather than the recharge endpoint.
			RechargeReqBean rechargeReq=new RechargeReqBean();
			rechargeReq.setToken(ServerUrlConfig.token);
			 rechargeReq.setLesson_id(lesson_id);
			return sendServerAskByPost(context, ServerUrlConfig.createPayLessonOrder, JSON.toJSONString(rechargeReq), serverCallBack);
		}
		
		public static AsyncHttpClient queryRechargeOrder(String order_no, Context context,ServerInterface.ServerAskCallBack serverCallBack) {
			StringBuffer sb=new StringBuffer(ServerUrlConfig.queryOrder);
			 sb.append("?token="+ServerUrlConfig.token);
			 sb.append("&order_no="+order_no);
			return sendServerAskByGet(sb.toString(), "", serverCallBack);
		}
		
		public static AsyncHttpClient rechargeByZFB(double money, String orderNum, Context context,ServerInterface.ServerAskCallBack serverCallBack) {
			if(isTest){
				serverCallBack.onSuccess("{\"error_code\":0,\"error_message\":\"\",\"order_no\":\"\",\"status\":0}");
				return null;
			}
			
			// An Alipay recharge goes through payment() with type 1; rechargeByWx does the same
			// against paymentWithWx but has no canned branch.
			return payment(context, ServerUrlConfig.paymentWithAlipay, 1, money, orderNum, serverCallBack);
		}

		/**
		 * Common builder for the third-party payment posts. It packs payType into b_type and the
		 * order number into b_order_no, adds the token and money, and posts to the given endpoint.
		 * Callers pass 1 for recharges and 3 for order payments.
		 */
		private static AsyncHttpClient payment(Context context, String server,
				int payType, double money, String orderNum,
				ServerInterface.ServerAskCallBack serverCallBack) {
			PayReqBean rechargeReq=new PayReqBean();
			 rechargeReq.setB_type(payType);
			 rechargeReq.setToken(ServerUrlConfig.token);
			 rechargeReq.setMoney(money);
			 rechargeReq.setB_order_no(orderNum);
			return sendServerAskByPost(context, server, JSON.toJSONString(rechargeReq), serverCallBack);
		}
		
		public static AsyncHttpClient rechargeByWx(double money, String orderNum, Context context,ServerInterface.ServerAskCallBack serverCallBack) {
			
			return payment(context, ServerUrlConfig.paymentWithWx, 1, money, orderNum, serverCallBack);
		}
		
		public static AsyncHttpClient payByZFB(double money, String orderNum, Context context,ServerInterface.ServerAskCallBack serverCallBack) {
			
			// Builds the same bean payment() would build with type 3, so its body matches payByWX
			// apart from the endpoint.
			PayReqBean rechargeReq=new PayReqBean();
			 rechargeReq.setB_type(3);
			 rechargeReq.setToken(ServerUrlConfig.token);
			 rechargeReq.setMoney(money);
			 rechargeReq.setB_order_no(orderNum);
			return sendServerAskByPost(context, ServerUrlConfig.paymentWithAlipay, JSON.toJSONString(rechargeReq), serverCallBack);
		}
		
		public static AsyncHttpClient payByWX(double money, String orderNum, Context context,ServerInterface.ServerAskCallBack serverCallBack) {
			return payment(context, ServerUrlConfig.paymentWithWx, 3, money, orderNum, serverCallBack);
		}
		
		public static AsyncHttpClient cancelZFBRecharge(String orderNum, Context context,ServerInterface.ServerAskCallBack serverCallBack) {
			if (isTest) {
				serverCallBack.onSuccess("{\"error_code\":0,\"error_message\":\"\",\"status\":0}");
				return null;
			}
			// The body holds only the token and order_no; cancelZFBPayOrder posts the same shape
			// to a different endpoint and has no canned branch.
			CancelRechargeReqBean rechargeReq=new CancelRechargeReqBean();
			 rechargeReq.setToken(ServerUrlConfig.token);
			 rechargeReq.setOrder_no(orderNum);
			return sendServerAskByPost(context, ServerUrlConfig.cancelRecharge, JSON.toJSONString(rechargeReq), serverCallBack);
		}
		
		public static AsyncHttpClient cancelZFBPayOrder(String orderNum, Context context,ServerInterface.ServerAskCallBack serverCallBack) {
			CancelRechargeReqBean rechargeReq=new CancelRechargeReqBean();
			 rechargeReq.setToken(ServerUrlConfig.token);
			 rechargeReq.setOrder_no(orderNum);
			return sendServerAskByPost(context, ServerUrlConfig.cancelZFBPayOrder, JSON.toJSONString(rechargeReq), serverCallBack);
		}

		public static AsyncHttpClient queryPayOrderState(String order_no, Context context,ServerInterface.ServerAskCallBack serverCallBack) {
			// Recharge orders are queried through queryOrder, pay orders through payOrderState and
			// lesson pay orders through lessonPayOrderState, all with the same token and order_no
			// parameters.
			StringBuffer sb=new StringBuffer(ServerUrlConfig.payOrderState);
			 sb.append("?token="+ServerUrlConfig.token);
			 sb.append("&order_no="+order_no);
			return sendServerAskByGet(sb.toString(), "", serverCallBack);
		}
		
		public static AsyncHttpClient queryLessonPayOrderState(String order_no, Context context,ServerInterface.ServerAskCallBack serverCallBack) {
			StringBuffer sb=new StringBuffer(ServerUrlConfig.lessonPayOrderState);
			 sb.append("?token="+ServerUrlConfig.token);
			 sb.append("&order_no="+order_no);
			return sendServerAskByGet(sb.toString(), "", serverCallBack);
		}
}
