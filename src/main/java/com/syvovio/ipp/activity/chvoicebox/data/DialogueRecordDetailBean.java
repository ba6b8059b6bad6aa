/*
 * Pairs the request text of one dialogue record with its DialogueRecordAnswerInfo answer, which
 * carries the reply text and its list for the detail page.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

/**
 * @描述     智能音响-对话记录详情页数据类
 */

public class DialogueRecordDetailBean {
    private String request ;// 请求文字
    /**
     * Null until set, so callers must check it before calling getOuput or getList on it.
     */
    private DialogueRecordAnswerInfo answer ;// 应答内容

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public DialogueRecordAnswerInfo getAnswer() {
        return answer;
    }

    public void setAnswer(DialogueRecordAnswerInfo answer) {
        this.answer = answer;
    }

    @Override
    public String toString() {
        return "DialogueRecordDetailBean{" +
                "request='" + request + '\'' +
                ", answer=" + answer +
                '}';
    }
}
