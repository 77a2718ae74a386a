/*
 * Pays for a course with a coupon and prepares coupon summaries for an ICouponPayView.
 * payOrderWithCoupon handles the reply the same way as the balance payment: an empty body only
 * toasts, and a parsed reply closes the view and then opens a success or failure result or clears
 * the token. The two list helpers run locally without any request, and each makes exactly one view
 * call.
 */
package com.app.mingshidao.viewcontroller;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.PayResultActivity;
import com.app.mingshidao.bean.Coupon;
import com.app.mingshidao.bean.PayOrderResBean;
import com.app.mingshidao.server.PayOrderRequest;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.utils.DateUtils;
import com.app.mingshidao.view.ICouponPayView;

import java.util.List;

public class CouponPayController {

    private ICouponPayView view;
    private Context context;
    public CouponPayController(ICouponPayView view,Context context){
        this.view = view;
        this.context =context;
    }


    public void payOrderWithCoupon(final int from, String couserId, String couponId){
        PayOrderRequest.payOrderWithCoupon(context, couserId, couponId, new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)){
                    view.showNetworkFaildToast();
                    return;
                } else {
                    PayOrderResBean resBean = JSON.parseObject(response,PayOrderResBean.class);
                    view.closeView();
                    if (resBean.getError_code() == 0){
                        view.openPayReusltView(PayResultActivity.PAY_RESULT_SUCCESS); //支付成功
                    } else {
                        if (CommonUtils.isTokenInValid(resBean.getError_code())){
                            ServerUrlConfig.clearLoginToken();
                            view.showToast("请重新登录");
                        }else{
                            view.openPayReusltView(PayResultActivity.PAY_RESULT_FAILD); //支付失败
                        }
                    }
                }
            }

            @Override
            public void onFaild(String msg) {
                view.showNetworkFaildToast();
            }
        });
    }

    /**
     * 按过期日期比较，选出一张优惠券用于显示
     * @param showData 优惠券列表
     */
    public void getShowCoupon(List<Coupon> showData){
        // A null or empty list sets a null coupon, so the view must handle having none.
        if (showData == null || showData.size() == 0){
            view.setCouponData(null);
            return;
        }
        int selIdx = 0; //选中优惠券的下标
        // The scan starts at index 1 and compares each coupon with the current pick; for three
        // coupons, if isAfterDate(c0, c1) is false the pick becomes 1, and then c1 is compared
        // with c2.
        for (int i = 1;i<showData.size();i++){
            Coupon selCoupon = showData.get(selIdx);
            Coupon newCoupon = showData.get(i);
            // The pick stays only when isAfterDate returns true; otherwise the candidate replaces
            // it, so a later list entry wins whenever that test is false.
            if (DateUtils.isAfterDate(selCoupon.getExpired_date(),newCoupon.getExpired_date())){
                continue;
            }else{
                selIdx = i;
            }
        }
        view.setCouponData(showData.get(selIdx));
    }

    /**
     * Both totals add getNum, so a coupon entry counts as its quantity, not as one.
     */
    public void getTotalCouponInfo(List<Coupon> listData){
        if (listData == null || listData.size() == 0){
            view.setCouponListInfo(0,0);
            return;
        } else {
            int wantExperidNum = 0;
            int totalNum = 0;
            for (Coupon coupon : listData){
                // For example, an entry with num 2 flagged by checkExpiredWithWeek and an
                // unflagged entry with num 3 give setCouponListInfo(5, 2).
                boolean isWantExpired = DateUtils.checkExpiredWithWeek(coupon.getExpired_date());
                if (isWantExpired){
                    wantExperidNum = wantExperidNum+coupon.getNum();
                }
                totalNum = totalNum+coupon.getNum();
            }
            view.setCouponListInfo(totalNum,wantExperidNum);
        }

    }
}
