/*
 * Edits a teacher's profile. The form is filled from the UserInfoResBean passed to the
 * constructor. The user picks a birth date in a bottom popup of date wheels and a gender in a
 * single-choice dialog, and the form is posted as JSON through ServerInterface.modify. Every click
 * goes through onClick, which routes by view id. The birth TextView holds the date as yyyy-MM-dd
 * text that both the picker and the submit step read. The gender TextView holds one of two labels,
 * which submit maps to M or F. A success reply finishes the host activity.
 */
package com.app.mingshidao.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.mingshidao.R;
import com.app.mingshidao.bean.RegionResponseBean;
import com.app.mingshidao.bean.UserDataPerfectReqBean;
import com.app.mingshidao.bean.UserInfoResBean;
import com.app.mingshidao.date.wheelview.ScreenInfo;
import com.app.mingshidao.date.wheelview.WheelMain;
import com.app.mingshidao.server.ServerInterface;
import com.app.mingshidao.server.ServerUrlConfig;
import com.app.mingshidao.utils.CommonUtils;
import com.app.mingshidao.utils.Validate;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 老师（及专家）资料：用给定的 UserInfoResBean 填表，通过 ServerInterface.modify 保存
 */
@SuppressLint("ValidFragment")
public class fragment_teacher extends Fragment implements View.OnClickListener {
    /**
     * Parses the birth text when the picker opens; this matches the format that WheelMain.getTime
     * writes.
     */
    @SuppressLint("SimpleDateFormat")
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private LinearLayout Rl_all;
    private EditText et_name;
    private EditText et_school;
    private EditText et_subject;
    private EditText et_techage;
    private EditText et_region;
    /**
     * The birth popup, replaced each time it opens and dismissed by its OK and Cancel handlers.
     */
    private PopupWindow pw;
    private RelativeLayout rg_rl_th_birth;
    private TextView tv_birth;
    private TextView tv_sex;
    /**
     * Wheels of the birth popup now showing; OK reads the date from them.
     */
    private WheelMain wheelMain;
    /**
     * Stays null when the no-argument constructor is used, as when the system recreates the
     * fragment, so the form then starts empty.
     */
    private UserInfoResBean userInfoRes = null;

    public fragment_teacher(UserInfoResBean userInfo) {
        this.userInfoRes = userInfo;
    }

    public fragment_teacher() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_regist_teacher, container, false);
        this.Rl_all = (LinearLayout) view.findViewById(R.id.layout_rg_teacher);
        this.et_name = (EditText) view.findViewById(R.id.rg_th_name);
        this.rg_rl_th_birth = (RelativeLayout) view.findViewById(R.id.rg_rl_th_birth);
        this.tv_birth = (TextView) view.findViewById(R.id.rg_tv_birth);
        this.tv_sex = (TextView) view.findViewById(R.id.rg_tv_sex);
        this.et_school = (EditText) view.findViewById(R.id.rg_th_school);
        this.et_subject = (EditText) view.findViewById(R.id.rg_th_subject);
        this.et_techage = (EditText) view.findViewById(R.id.rg_th_techage);
        this.et_region = (EditText) view.findViewById(R.id.rg_th_region);
        this.rg_rl_th_birth.setOnClickListener(this);
        this.tv_birth.setOnClickListener(this);
        this.tv_sex.setOnClickListener(this);
        ((Button) view.findViewById(R.id.btn_submit)).setOnClickListener(this);
        // Runs only after every view is looked up, because setValue writes into them.
        setValue();
        return view;
    }

    private void setValue() {
        if (this.userInfoRes != null) {
            this.et_name.setText(this.userInfoRes.getNickname());
            this.tv_birth.setText(this.userInfoRes.getBirth());
            this.et_school.setText(this.userInfoRes.getSchool());
            this.et_subject.setText(this.userInfoRes.getSubject());
            this.et_techage.setText(this.userInfoRes.getTeach_age());
            this.et_region.setText(this.userInfoRes.getRegion());
            // Any gender other than M, including null, shows the second label.
            if ("M".equals(this.userInfoRes.getGender())) {
                this.tv_sex.setText("男");
            } else {
                this.tv_sex.setText("女");
            }
        }
    }

    private void sendModifyRequest() {
        String strName = this.et_name.getText().toString();
        // Name is the only required field; the other fields are sent as typed, even when empty.
        if (TextUtils.isEmpty(strName)) {
            CommonUtils.showToast(getActivity(), "请输入姓名");
            this.et_name.requestFocus();
            return;
        }
        UserDataPerfectReqBean requestBean = new UserDataPerfectReqBean();
        // Sends whatever token ServerUrlConfig holds at this moment.
        requestBean.setToken(ServerUrlConfig.token);
        requestBean.setNickname(strName);
        requestBean.setBirth(this.tv_birth.getText().toString());
        requestBean.setSchool(this.et_school.getText().toString());
        requestBean.setSubject(this.et_subject.getText().toString());
        requestBean.setTeach_age(this.et_techage.getText().toString());
        requestBean.setRegion(this.et_region.getText().toString());
        // Maps the label back to a gender code: the first label gives M and anything else gives F.
        if ("男".equals(this.tv_sex.getText().toString())) {
            requestBean.setGender("M");
        } else {
            requestBean.setGender("F");
        }
        // The progress dialog is indeterminate and cannot be cancelled, so the form cannot be used
        // while the request runs; both callbacks dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "请稍候...", "正在提交..", true, false);
        ServerInterface.modify(getActivity(), JSON.toJSONString(requestBean), new ServerInterface.ServerAskCallBack() {
            public void onSuccess(String result) {
                progressDialog.dismiss();
                // Only error_code and error_message are read from the reply, and a code of 0 means
                // the data was saved.
                RegionResponseBean response = JSON.parseObject(result, RegionResponseBean.class);
                if (response.getError_code() == 0) {
                    CommonUtils.showToast(fragment_teacher.this.getActivity(), "资料修改成功");
                    // Finishing the host activity closes the edit screen after a successful save.
                    fragment_teacher.this.getActivity().finish();
                    return;
                }
                // Any non-zero code shows the server's own message and keeps the form open.
                CommonUtils.showToast(fragment_teacher.this.getActivity(), response.getError_message());
            }

            public void onFaild(String errorInfo) {
                progressDialog.dismiss();
                // A request failure keeps the form open so the user can submit again.
                CommonUtils.showToast(fragment_teacher.this.getActivity(), "资料修改失败:" + errorInfo);
            }
        });
    }

    private void showBirthPicker() {
        View timepickerview = View.inflate(getActivity(), R.layout.dialog_select_time, null);
        TextView tv_ok = (TextView) timepickerview.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) timepickerview.findViewById(R.id.tv_cancel);
        ScreenInfo screenInfo = new ScreenInfo(getActivity());
        this.wheelMain = new WheelMain(timepickerview);
        // Must be set before initDateTimePicker, which reads it to size the wheel text.
        this.wheelMain.screenheight = screenInfo.getHeight();
        String birth = this.tv_birth.getText().toString();
        Calendar calendar = Calendar.getInstance();
        // Start values used when the birth text fails the format check or cannot be parsed: year
        // 1980, the first month (months are zero-based) and day 1.
        int year = 1980;
        int month = 0;
        int day = 1;
        if (Validate.isFromatDate(birth, "yyyy-MM-dd")) {
            try {
                calendar.setTime(this.dateFormat.parse(birth));
                year = calendar.get(Calendar.YEAR);
                // Calendar months are zero-based, which is what initDateTimePicker expects.
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        this.wheelMain.initDateTimePicker(year, month, day);
        this.pw = new PopupWindow(timepickerview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.pw.setBackgroundDrawable(new BitmapDrawable());
        this.pw.setOutsideTouchable(false);
        // Rl_all only supplies the window; Gravity.BOTTOM places the full-width popup at the
        // bottom of the screen.
        this.pw.showAtLocation(this.Rl_all, Gravity.BOTTOM, 0, 0);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Writes the picked date as yyyy-MM-dd, the same form that the next opening parses
                // back.
                fragment_teacher.this.tv_birth.setText(fragment_teacher.this.wheelMain.getTime());
                fragment_teacher.this.pw.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fragment_teacher.this.pw.dismiss();
            }
        });
    }

    private void dialogsex() {
        final String[] items = new String[]{"男", "女"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择性别");
        // Preselects index 1 only when the second label is showing.
        int item = 0;
        if (this.tv_sex.getText().toString().equals("女")) {
            item = 1;
        }
        // Picking an item closes the dialog at once and writes that label back.
        builder.setSingleChoiceItems(items, item, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                fragment_teacher.this.tv_sex.setText(items[which]);
            }
        });
        builder.create().show();
    }

    /**
     * The birth row and the birth text both open the picker, and unknown ids are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                sendModifyRequest();
                return;
            case R.id.rg_rl_th_birth:
            case R.id.rg_tv_birth:
                showBirthPicker();
                return;
            case R.id.rg_tv_sex:
                dialogsex();
                return;
            default:
                return;
        }
    }
}
