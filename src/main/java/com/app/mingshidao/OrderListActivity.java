/*
 * Shows the user's orders under three tabs (unpaid, paid, all), each backed by its own fragment
 * and order list. onCreate reads the "from" extra, finds the views, sets the listeners and builds
 * the fragment array, then asks OrderListController for the orders. The controller answers through
 * the IOrderListView callbacks, which append to the three lists and set the tab counts, and
 * setDataComplete then shows tab 0. A tap on a tab header or a horizontal fling caught in
 * dispatchTouchEvent changes the tab, and both go through showFragment, which keeps curIdx, the
 * underline and the shown fragment in step.
 */
package com.app.mingshidao;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mingshidao.bean.OrderBean;
import com.app.mingshidao.fragment.Fragment_Order_All;
import com.app.mingshidao.fragment.Fragment_Order_Base;
import com.app.mingshidao.fragment.Fragment_Order_Pay_Already;
import com.app.mingshidao.fragment.Fragment_Order_Unpay;
import com.app.mingshidao.utils.FontColorUtils;
import com.app.mingshidao.view.IOrderListView;
import com.app.mingshidao.viewcontroller.OrderListController;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener, IOrderListView {

    private RelativeLayout rll_order_unpay = null;//待支付
    private RelativeLayout rll_pay_already = null;//已支付
    private RelativeLayout rll_all = null;//全部

    private TextView txt_unpay = null;
    private TextView txt_pay_already = null;
    private View line_unpay = null;
    private View line_pay_already = null;
    private View line_all = null;

    /**
     * The three lists are created once and only appended to by the callbacks below, and
     * showFragment hands these same list objects to the fragments.
     */
    private List<OrderBean> unCompleteOrderList = new ArrayList<OrderBean>();//未完成支付的订单
    private List<OrderBean> completeOrderList = new ArrayList<OrderBean>();//已完成支付的订单
    private List<OrderBean> allOrderList = new ArrayList<OrderBean>();//所有订单

    private LinearLayout rll_image_back  = null;

    private FragmentTransaction ft;
    private FragmentManager fm;

    /**
     * Indexed by tab: 0 unpaid, 1 paid, 2 all; lineList uses the same indices, and maxNum sets the
     * length of both arrays.
     */
    private Fragment_Order_Base fragmentList[] = null;
    private View[] lineList = null;
    /**
     * Starts at 0 before any fragment is shown, so a tap on the unpaid tab is ignored by onClick
     * until something else is selected; the first fragment appears through setDataComplete.
     */
    private int curIdx = 0;//当前页码，从0开始
    private int maxNum = 3;
    private GestureDetector gestureDetector;

    /**
     * Fling thresholds in pixels against raw event coordinates: a fling counts only if its
     * vertical travel is under 100 and its horizontal travel at least 50.
     */
    private static final int Y_DISTANCE = 100;
    private static final int FLEEP_DISTANCE = 50;
    /**
     * Source code from the launching Intent, default 0; handed to every fragment through setFrom.
     */
    private int from = 0;

    private OrderListController orderListController = null;  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_order);
        from = getIntent().getIntExtra("from", 0);
        // The activity is its own gesture listener; the detector is fed from dispatchTouchEvent,
        // so flings are seen before any child view handles the touch.
        gestureDetector = new GestureDetector(this, this);
        orderListController = new OrderListController(this, this);
        findViewById();
        setListener();
        // Must run after findViewById, because lineList copies the underline views found there.
        initFragmentList();
        orderListController.getAllOrderList(); // 请求订单列表数据
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void findViewById() {
        rll_image_back = (LinearLayout) findViewById(R.id.rll_image_back);

        rll_order_unpay = (RelativeLayout) findViewById(R.id.rll_order_unpay);
        rll_pay_already = (RelativeLayout) findViewById(R.id.rll_pay_already);
        rll_all = (RelativeLayout) findViewById(R.id.rll_all);
        txt_unpay = (TextView) findViewById(R.id.txt_unpay);
        txt_pay_already = (TextView) findViewById(R.id.txt_pay_already);

        line_unpay = findViewById(R.id.line_unpay);
        line_pay_already = findViewById(R.id.line_pay_already);
        line_all = findViewById(R.id.line_all);

        ((TextView) findViewById(R.id.txt_title)).setText("订单");
    }

    private void setListener() {
        rll_order_unpay.setOnClickListener(this);
        rll_pay_already.setOnClickListener(this);
        rll_all.setOnClickListener(this);
        rll_image_back.setOnClickListener(this);

    }

    //初始化fragment列表
    private void initFragmentList() {

        fragmentList = new Fragment_Order_Base[maxNum];
        fragmentList[0] = new Fragment_Order_Unpay();
        fragmentList[1] = new Fragment_Order_Pay_Already();
        fragmentList[2] = new Fragment_Order_All();

        //设置来源
        fragmentList[0].setFrom(from);
        fragmentList[1].setFrom(from);
        fragmentList[2].setFrom(from);

        lineList = new View[maxNum];
        lineList[0] = line_unpay;
        lineList[1] = line_pay_already;
        lineList[2] = line_all;

    }

    //设置当前显示的fragment
    private void showFragment(int idx) {
        // curIdx is set first so onClick and onFling see the new tab; the underline moves by
        // hiding all three and then showing the one at idx.
        curIdx = idx;
        resetLine();
        lineList[idx].setVisibility(View.VISIBLE);

        fm = getFragmentManager();
        ft = fm.beginTransaction();
        // Each fragment gets its list before the replace: idx 0 the unpaid list, 1 the paid list,
        // any other value the full list.
        if(idx == 0){
            fragmentList[0].setOrderList(unCompleteOrderList);
        }else if (idx == 1) {
            fragmentList[1].setOrderList(completeOrderList); 
        } else {
            fragmentList[2].setOrderList(allOrderList); 
        }
        // replace swaps out whatever fragment is in id_content; a new transaction is begun on
        // every call because a committed FragmentTransaction cannot be committed again.
        ft.replace(R.id.id_content, fragmentList[idx]);
        ft.commit();
    }


    @Override
    public void finish() {
        super.finish();

    }


    //重置选项卡下划线
    private void resetLine() {
        line_unpay.setVisibility(View.INVISIBLE);
        line_pay_already.setVisibility(View.INVISIBLE);
        line_all.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onClick(View v) {
        // A tap on the tab already shown does nothing, so the fragment is not replaced needlessly.
        switch (v.getId()) {
        case R.id.rll_image_back:
            finish();
            break;
        case R.id.rll_order_unpay:
            if (curIdx != 0) {
                showFragment(0);
            }
            break;
        case R.id.rll_pay_already:
            if (curIdx != 1) {
                showFragment(1);
            }
            break;
        case R.id.rll_all:
            if (curIdx != 2 ) {
                showFragment(2);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    // 左右滑动切换页面，纵向偏移过大时不处理
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // Example: a fling from x=300 to x=200 with 40 px of vertical drift gives 300-200=100 ≥ 50
        // and moves to the next tab; the same fling with 120 px of drift is dropped here.
        if (Math.abs(e1.getY() - e2.getY()) >= Y_DISTANCE) {
            return false;
        }
        // A negative difference means the finger moved right, which steps back one tab; curIdx is
        // changed here and set again to the same value inside showFragment.
        if (e1.getX() - e2.getX() <= -FLEEP_DISTANCE) {
            if (curIdx > 0) {
                curIdx--;
                showFragment(curIdx);
            }
        } else if (e1.getX() - e2.getX() >= FLEEP_DISTANCE) {
            if (curIdx < fragmentList.length - 1) {
                curIdx++;
                showFragment(curIdx);  
            }
        }
        // A horizontal move under 50 px switches nothing and is left to the views.
        else {
            return false;
        }
        // Also returns true for swipes at the first or last tab, so dispatchTouchEvent cancels
        // those too.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener callbacks here return true only from onFling, so this turns an accepted
        // fling into ACTION_CANCEL before normal dispatch, and child views drop that gesture
        // instead of also treating it as a tap or scroll.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Launch helper; from travels in the "from" extra that onCreate reads.
     */
    public static void startActivity(int from, Context context) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.setClass(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setAllData(List<OrderBean> orderList) {
        // Appends the full order list; unlike the two setters below, it updates no tab text.
        allOrderList.addAll(orderList);
    }

    @Override
    public void getOrderListFaild() {

    }

    @Override
    public void setUnCompleteDataList(List<OrderBean> orderList) {
        // A null list leaves the stored list unchanged and shows a count of 0.
        if(orderList != null){
            unCompleteOrderList.addAll(orderList);
            txt_unpay.setText("待支付("+orderList.size()+")");
        } else {
            txt_unpay.setText("待支付(0)");
        }
        // The plain text set above is passed to FontColorUtils with "(" and ")" as tags and the
        // blue colour, and the returned span replaces the text.
        SpannableStringBuilder style= FontColorUtils.getTextStyleByTag(txt_unpay.getText().toString(), "(", ")", getResources().getColor(R.color.font_color_blue));
        txt_unpay.setText(style);
    }

    @Override
    public void setCompleteDataList(List<OrderBean> orderList) {
        if(orderList != null){
            completeOrderList.addAll(orderList);
            txt_pay_already.setText("已支付("+orderList.size()+")");
        } else {
            txt_pay_already.setText("已支付(0)");
        }
        SpannableStringBuilder style= FontColorUtils.getTextStyleByTag(txt_pay_already.getText().toString(), "(", ")", getResources().getColor(R.color.font_color_blue));
        txt_pay_already.setText(style);
    }

    @Override
    public void setDataComplete() {
        // Called by the controller once the data is delivered; this is the only call that shows
        // the first fragment.
        showFragment(0);
    }



}
