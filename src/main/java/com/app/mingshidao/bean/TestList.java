/*
 * Holds a quiz: an error code, the test id, its Question list and a selCorrectNum count.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 测验题目
 */
public class TestList implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int error_code;
    private int test_id;
    /**
     * Each Question keeps its own userAnswer, so the whole attempt lives in this list.
     */
    private List<Question> questions;
    /**
     * Nothing here computes this count. A caller sets it, and it stays 0 until then.
     */
    private int selCorrectNum;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getTest_id() {
        return test_id;
    }

    public void setTest_id(int test_id) {
        this.test_id = test_id;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    public int getSelCorrectNum() {
        return selCorrectNum;
    }

    public void setSelCorrectNum(int selCorrectNum) {
        this.selCorrectNum = selCorrectNum;
    }
}
