/*
 * Holds one quiz question: its id, the question body and the options as Content items, the correct
 * answer, and the answers the user chose.
 */
package com.app.mingshidao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 测验题
 */
public class Question implements Serializable {
    private static final long serialVersionUID = -5107003422912239270L;

    private int question_id;
    private Content content;
    private List<Content> options;
    /**
     * The correct answer is a single string while userAnswer is a list, so any comparison between
     * them has to be done by the caller.
     */
    private String answer;
    /**
     * Null until it is set. Being a list, it can hold more than one selected answer.
     */
    private List<String> userAnswer;

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public List<Content> getOptions() {
        return options;
    }

    public void setOptions(List<Content> options) {
        this.options = options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<String> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(List<String> userAnswer) {
        this.userAnswer = userAnswer;
    }
}
