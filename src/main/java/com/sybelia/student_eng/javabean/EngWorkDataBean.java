/*
 * One entry of the English homework list, holding its content and begin time as raw strings. It
 * implements Serializable so that a result containing it can go into a Bundle, and every field it
 * adds must be serializable too.
 */
package com.sybelia.student_eng.javabean;

import java.io.Serializable;

/**
 * 英语作业列表的一条 (EngWorkResult 放进 Bundle, 所以 Serializable)
 */
public class EngWorkDataBean implements Serializable {
    private String content;
    /**
     * Kept as the string received; nothing here parses it as a date.
     */
    private String begin_time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }
}
