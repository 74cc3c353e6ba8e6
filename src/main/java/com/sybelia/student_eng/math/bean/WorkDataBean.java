/*
 * Carries one item from the homework list as strings: text, date and time, progress status, title,
 * kind, and the ids of its task, test and subject. Being Serializable lets it be put into an
 * Intent or Bundle extra.
 */
package com.sybelia.student_eng.math.bean;

import java.io.Serializable;

/**
 * @description 作业列表中的一条作业
 */
public class WorkDataBean implements Serializable {
    private String content;
    private String date;
    private String time;
    // "" 或 "0" 未做, "2" 进行中, "1" 已完成
    private String status;
    private String title;
    // "2" 试卷, "3" 资源
    private String type;
    private String task_id;
    private String test_id;
    private String subject_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Status stays a string, so callers compare text such as "1" and treat both "" and "0" as not
     * started.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    /**
     * test_id and subject_id can be set, but this class has no getter for either of them.
     */
    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }
}
