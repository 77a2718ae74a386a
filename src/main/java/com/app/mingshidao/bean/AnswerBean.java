/*
 * Pairs a question id with the answers given for it as a list of strings, so one question can
 * carry several answers.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 答题结果
 */
public class AnswerBean implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int question_id;
    /**
     * Stores the caller's list reference, not a copy, and is null until set.
     */
    private List<String> answer;

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }
}
