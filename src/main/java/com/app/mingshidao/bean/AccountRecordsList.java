/*
 * Pairs an error code with the list of AccountRecordBean entries that a RechargeRecordAdapter can
 * display.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 资金记录列表结果
 */
public class AccountRecordsList implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    /**
     * May be null if it was never set, so check it before handing it to an adapter, whose getCount
     * calls size on it.
     */
    private List<AccountRecordBean> record;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public List<AccountRecordBean> getRecord() {
        return record;
    }

    public void setRecord(List<AccountRecordBean> record) {
        this.record = record;
    }
}
