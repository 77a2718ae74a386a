/*
 * Carries a 提交测验 request: the token, the test id, a count of right answers and one AnswerBean per
 * question.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 提交测验请求
 */
public class GetTestResultRequestBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private String token;
    private int test_id;
    /**
     * Stored exactly as the caller sets it; nothing here derives it from answers, so whoever
     * builds the request must keep the two in step.
     */
    private int right_num;
    private List<AnswerBean> answers;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTest_id() {
        return test_id;
    }

    public void setTest_id(int test_id) {
        this.test_id = test_id;
    }

    public int getRight_num() {
        return right_num;
    }

    public void setRight_num(int right_num) {
        this.right_num = right_num;
    }

    public List<AnswerBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswerBean> answers) {
        this.answers = answers;
    }
}
