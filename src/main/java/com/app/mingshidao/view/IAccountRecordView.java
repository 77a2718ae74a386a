/*
 * Callback for a screen that shows a list of account records.
 */
package com.app.mingshidao.view;

import com.app.mingshidao.bean.AccountRecordBean;

import java.util.List;

public interface IAccountRecordView extends IBaseView{
    void setAccoundRecords(List<AccountRecordBean> recordList);
}
