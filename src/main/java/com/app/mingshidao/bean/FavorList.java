/*
 * Holds a 收藏列表 result: error code, error message and a list of FavorBean entries, stored by
 * reference and null until set; the class is not Serializable.
 */
package com.app.mingshidao.bean;

import java.util.List;

/**
 * 收藏列表结果
 */
public class FavorList {
    private int error_code;
    private String error_message;
    private List<FavorBean> favors;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public List<FavorBean> getFavors() {
        return favors;
    }

    public void setFavors(List<FavorBean> favors) {
        this.favors = favors;
    }
}
