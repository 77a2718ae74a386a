/*
 * Lets a student edit a profile made up of nickname, birth date, gender, grade and email, and
 * submits the changes to the server. The form is prefilled from the bean passed to the
 * constructor; the no-argument constructor leaves the layout's defaults. Input is chained: the
 * nickname's "next" action opens the birth date wheel popup, confirming a date opens the gender
 * dialog, and choosing a gender focuses the grade field and shows the keyboard. Submit checks only
 * that the nickname is non-empty, maps the gender label to M or F, sends the request through
 * ServerInterface.modify, and finishes the host activity when the server reports error code 0.
 */
package com.app.mingshidao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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

@SuppressLint("ValidFragment")
public class fragment_stu extends Fragment implements View.OnClickListener {
    /**
     * Parses the shown birth text back into a Calendar when the picker opens. Its pattern matches
     * the yyyy-MM-dd check used in onClick.
     */
    @SuppressLint("SimpleDateFormat")
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private LinearLayout Rl_all;
    private EditText et_email;
    private EditText et_grade;
    private EditText et_name;
    /**
     * Popup that holds the date wheel. A new one replaces it on each open, and the OK and cancel
     * buttons dismiss it.
     */
    private PopupWindow pw;
    private RelativeLayout rg_rl_stu_birth;
    private TextView tv_birth;
    private TextView tv_cancel;
    private TextView tv_ok;
    private TextView tv_sex;
    private WheelMain wheelMain;
    /**
     * Profile used to prefill the form. It is only set by the one-argument constructor, and
     * setValue does nothing while it is null.
     */
    private UserInfoResBean userInfoRes = null;

    public fragment_stu(UserInfoResBean userInfo) {
        this.userInfoRes = userInfo;
    }

    public fragment_stu() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_regist_student, container, false);
        this.tv_birth = (TextView) view.findViewById(R.id.rg_tv_birth);
        this.tv_sex = (TextView) view.findViewById(R.id.rg_tv_sex);
        this.Rl_all = (LinearLayout) view.findViewById(R.id.layout_rg_stu);
        this.rg_rl_stu_birth = (RelativeLayout) view.findViewById(R.id.rg_rl_stu_birth);
        this.tv_birth.setOnClickListener(this);
        this.tv_sex.setOnClickListener(this);
        this.rg_rl_stu_birth.setOnClickListener(this);
        ((Button) view.findViewById(R.id.btn_submit)).setOnClickListener(this);
        this.et_name = (EditText) view.findViewById(R.id.rg_st_nickname);
        this.et_grade = (EditText) view.findViewById(R.id.rg_st_grade);
        this.et_email = (EditText) view.findViewById(R.id.rg_st_email);
        this.et_name.setOnEditorActionListener(this.nickNameEditorListener);
        // Must run after every view above has been looked up, since it writes into them.
        setValue();
        return view;
    }

    private void setValue() {
        if (this.userInfoRes != null) {
            this.tv_birth.setText(this.userInfoRes.getBirth());
            this.et_name.setText(this.userInfoRes.getNickname());
            this.et_grade.setText(this.userInfoRes.getGrade());
            this.et_email.setText(this.userInfoRes.getEmail());
            // Any gender other than "M", including null, shows the female label.
            if ("M".equals(this.userInfoRes.getGender())) {
                this.tv_sex.setText("男");
            } else {
                this.tv_sex.setText("女");
            }
        }
    }

    private TextView.OnEditorActionListener nickNameEditorListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
            // "next" action: hide the keyboard and move on to the birth date picker
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden only when the input method is active for this window.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                fragment_stu.this.et_name.clearFocus();
                fragment_stu.this.tv_birth.performClick();
                // Returning true consumes the action, so the keyboard does not also move focus to
                // the next field.
                return true;
            }
            return false;
        }
    };

    /**
     * Reads every value straight from the views. Birth date, grade and email may be empty and are
     * sent as they are; only an empty nickname stops the request.
     */
    private void sendRegisterRequest() {
        String strName = this.et_name.getText().toString();
        String strBirth = this.tv_birth.getText().toString();
        String strSex = this.tv_sex.getText().toString();
        String strGrade = this.et_grade.getText().toString();
        String strEmail = this.et_email.getText().toString();
        if (TextUtils.isEmpty(strName)) {
            CommonUtils.showToast(getActivity(), "请输入昵称");
            this.et_name.requestFocus();
            return;
        }
        UserDataPerfectReqBean regionRequestBean = new UserDataPerfectReqBean();
        regionRequestBean.setToken(ServerUrlConfig.token);
        regionRequestBean.setNickname(strName);
        regionRequestBean.setBirth(strBirth);
        regionRequestBean.setGrade(strGrade);
        regionRequestBean.setEmail(strEmail);
        // Mirrors setValue: the male label becomes M, and anything else, including an empty label,
        // becomes F.
        if ("男".equals(strSex)) {
            regionRequestBean.setGender("M");
        } else {
            regionRequestBean.setGender("F");
        }
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "请稍候...", "正在注册..", true, false);
        // The body is the request bean serialized to JSON, with the session token inside it.
        ServerInterface.modify(getActivity(), JSON.toJSONString(regionRequestBean), new ServerInterface.ServerAskCallBack() {
            public void onSuccess(String result) {
                progressDialog.dismiss();
                RegionResponseBean regionResponse = JSON.parseObject(result, RegionResponseBean.class);
                // Error code 0 means success, and the host activity is closed. Any other code
                // shows the server's message and keeps the form open for another attempt.
                if (regionResponse.getError_code() == 0) {
                    CommonUtils.showToast(fragment_stu.this.getActivity(), "资料修改成功");
                    fragment_stu.this.getActivity().finish();
                    return;
                }
                CommonUtils.showToast(fragment_stu.this.getActivity(), regionResponse.getError_message());
            }

            public void onFaild(String errorInfo) {
                progressDialog.dismiss();
                CommonUtils.showToast(fragment_stu.this.getActivity(), "资料修改失败:" + errorInfo);
            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                sendRegisterRequest();
                return;
            case R.id.rg_tv_birth:
                // Each tap builds a fresh picker view, wheel and popup. The fields below point to
                // this latest set.
                View timepickerview = View.inflate(getActivity(), R.layout.dialog_select_time, null);
                this.tv_ok = (TextView) timepickerview.findViewById(R.id.tv_ok);
                this.tv_cancel = (TextView) timepickerview.findViewById(R.id.tv_cancel);
                ScreenInfo screenInfo = new ScreenInfo(getActivity());
                this.wheelMain = new WheelMain(timepickerview);
                this.wheelMain.screenheight = screenInfo.getHeight();
                String time1 = this.tv_birth.getText().toString();
                Calendar calendar = Calendar.getInstance();
                int year;
                int month;
                int day;
                // A valid date in the field starts the wheel there. For example, "2005-03-09"
                // gives year 2005, month 2 (Calendar months are zero-based) and day 9. If parsing
                // throws, the calendar keeps the current time. Any other text starts at year 2002,
                // month 0 (January), day 1.
                if (Validate.isFromatDate(time1, "yyyy-MM-dd")) {
                    try {
                        calendar.setTime(this.dateFormat.parse(time1));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                } else {
                    year = 2002;
                    month = 0;
                    day = 1;
                }
                this.wheelMain.initDateTimePicker(year, month, day);
                // true makes the popup focusable.
                this.pw = new PopupWindow(timepickerview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                this.pw.setBackgroundDrawable(new BitmapDrawable());
                // Touches outside the popup do not close it, so only OK or cancel dismiss it.
                this.pw.setOutsideTouchable(false);
                // The picker sits at the bottom.
                this.pw.showAtLocation(this.Rl_all, Gravity.END | Gravity.BOTTOM, 0, 0);
                this.tv_ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The wheel's text is written back as the birth date. The next open parses
                        // it with dateFormat, so it reopens at that date only if the text is
                        // yyyy-MM-dd.
                        fragment_stu.this.tv_birth.setText(fragment_stu.this.wheelMain.getTime());
                        fragment_stu.this.pw.dismiss();
                        // Moves the user straight on to the gender choice after a date is
                        // confirmed.
                        fragment_stu.this.tv_sex.performClick();
                    }
                });
                this.tv_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        fragment_stu.this.pw.dismiss();
                    }
                });
                return;
            case R.id.rg_tv_sex:
                dialogsex();
                return;
            default:
                return;
        }
    }

    /**
     * Makes the grade field focusable, focuses it and toggles the soft keyboard, so typing can
     * follow a gender choice.
     */
    private void setGradeRequestFocus() {
        this.et_grade.setFocusable(true);
        this.et_grade.setFocusableInTouchMode(true);
        this.et_grade.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) this.et_grade.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The toggle shows the keyboard when it is hidden, so the user can type the grade at once.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void dialogsex() {
        final String[] items = new String[]{"男", "女"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择性别");
        // Preselects index 1 when the label is the female one. Any other text, even an empty
        // label, preselects index 0.
        int item = 0;
        if (this.tv_sex.getText().toString().equals("女")) {
            item = 1;
        }
        builder.setSingleChoiceItems(items, item, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which matches the index in items. Both branches dismiss the dialog, set the
                // label and then move focus to the grade field.
                if (which == 0) {
                    dialog.dismiss();
                    fragment_stu.this.tv_sex.setText("男");
                    fragment_stu.this.setGradeRequestFocus();
                } else if (which == 1) {
                    dialog.dismiss();
                    fragment_stu.this.tv_sex.setText("女");
                    fragment_stu.this.setGradeRequestFocus();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Only defers to the superclass; nothing is prepared on attach.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
