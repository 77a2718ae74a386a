/*
 * Shows one order, loaded by order number through OrderDetailController, with a single action
 * button whose meaning depends on the order status. setOrderDetail fills the views and labels the
 * button: status 1 starts the lesson, and any other status leads to payment. onClick follows the
 * same split, opening PlayVideoActivity with a one-item playlist or PayOrderActivity, and then
 * closes this screen. The from value from the intent is only carried on to PayOrderActivity.
 */
package com.app.mingshidao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mingshidao.bean.OrderDetail;
import com.app.mingshidao.bean.VideoBean;
import com.app.mingshidao.bean.VideoListInfo;
import com.app.mingshidao.custom.SubscribeCourseDialog;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.utils.ImageUtils;
import com.app.mingshidao.view.IOrderDetailView;
import com.app.mingshidao.viewcontroller.OrderDetailController;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, IOrderDetailView{


    private LinearLayout rll_image_back = null;
    private TextView txt_title = null;
    private TextView txt_order_num = null;
    private Button btn_sumbit = null;
    private TextView txt_pay_state = null;
    private TextView txt_src_price = null;
    private TextView txt_price = null;
    private TextView txt_buy_date = null;
    private TextView img_uname = null;
    private TextView txt_date = null;
    private TextView txt_course_desc = null;
    private ImageView img_head = null;
    private String order_no = null;
    /**
     * Stays null until setOrderDetail receives a non-null result, so the submit button does
     * nothing before then.
     */
    private OrderDetail orderDetail = null;
    private OrderDetailController controller = null;
    //来源页面
    private int from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // order_no is used both for the request and, unchanged, as the order number shown on
        // screen.
        order_no  = getIntent().getStringExtra("order_no");
        from = getIntent().getIntExtra("from",0);
        findViewById();
        setListener();
        controller = new  OrderDetailController(this,this);
        controller.getOrderDetail(order_no);
    }

    private void findViewById() {
        rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_order_num = (TextView) findViewById(R.id.txt_order_num);
        btn_sumbit = (Button) findViewById(R.id.btn_sumbit);
        txt_pay_state = (TextView) findViewById(R.id.txt_pay_state);
        txt_src_price = (TextView)findViewById(R.id.txt_src_price);
        txt_price = (TextView)findViewById(R.id.txt_price);
        txt_buy_date = (TextView)findViewById(R.id.txt_buy_date);
        img_uname = (TextView)findViewById(R.id.img_uname);
        txt_date = (TextView)findViewById(R.id.txt_date);
        txt_course_desc = (TextView)findViewById(R.id.txt_course_desc);
        img_head = (ImageView)findViewById(R.id.img_head);
        // The title is fixed text. The original-price view gets CommonUtils.addTextViewStrike once
        // here rather than on each result.
        txt_title.setText("订单详情");
        CommonUtils.addTextViewStrike(txt_src_price);
    }

    private void setListener() {
        rll_image_back.setOnClickListener(this);
        btn_sumbit.setOnClickListener(this);
    }


    /**
     * from is stored by onCreate and passed to PayOrderActivity when the order status is not 1.
     */
    public static void startActivity(int from,String order_no, Context context){
        Intent intent = new Intent();
        intent.setClass(context,OrderDetailActivity.class);
        intent.putExtra("order_no",order_no);
        intent.putExtra("from",from);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rll_image_back:
                finish();
                break;
            case R.id.btn_sumbit:
                // 订单详情尚未加载
                if (orderDetail == null){
                    break;
                }
                // Status 1 plays the lesson directly from a one-video list at index 0. The list is
                // built from the order's video id, lesson id and lesson title, with the title used
                // twice.
                if (orderDetail.getStatus() == 1){
                    List<VideoBean> videoList = new ArrayList<VideoBean>();
                    VideoBean videoBean = new VideoBean(orderDetail.getVideo_id(),orderDetail.getLesson_id(),orderDetail.getLesson_title(),orderDetail.getLesson_title());
                    videoList.add(videoBean);
                    VideoListInfo videoListInfo = new VideoListInfo();
                    videoListInfo.setCurIdx(0);
                    videoListInfo.setVideoList(videoList);
                    PlayVideoActivity.startActivity(videoListInfo,this);
                }else{
                    PayOrderActivity.startActivity(from,orderDetail, this);
                }
                // Both branches finish this screen, so it is not left behind the playback or
                // payment screen.
                finish();
                break;
        }
    }

    @Override
    public void setOrderDetail(OrderDetail orderDetail) {
        if (orderDetail != null){
            this.orderDetail = orderDetail;
            // The status text comes from OrderDetail.getStatusByValue. The button label below uses
            // the same status-1 split as onClick, so the label matches what a tap will do.
            txt_pay_state.setText(OrderDetail.getStatusByValue(orderDetail.getStatus()));
            img_uname.setText(orderDetail.getExpert_name());
            // Both prices are shown with a ¥ prefix, the total as the struck-through original
            // price and need_pay as the price to pay.
            txt_src_price.setText("¥"+orderDetail.getTotal_money());
            txt_price.setText("¥"+orderDetail.getNeed_pay());
            // Prefixing an empty string turns a non-String value into text before setText.
            txt_date.setText(""+orderDetail.getLesson_title());
            txt_course_desc.setText(""+orderDetail.getLesson_content());
            txt_order_num.setText(order_no);
            txt_buy_date.setText(orderDetail.getCreate_time());
            ImageUtils.displayCircleImage(orderDetail.getExpert_portrait(),img_head);
            if (orderDetail.getStatus() == 1){
                btn_sumbit.setText("开始上课");
            }else{
                btn_sumbit.setText("确认支付");
            }
        }
    }

    @Override
    public void subscribeSuccess() {
        SubscribeCourseDialog dialog = new SubscribeCourseDialog(this);
        dialog.show();
    }
}
