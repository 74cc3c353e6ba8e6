/*
 * One subject's open state. is_open and subject_name can be read, while subject_id can only be
 * set. is_open is a string, so callers compare its text rather than a boolean.
 */
package com.sybelia.student_eng.set.bean;

/**
 * 科目开通状态
 */
public class SubManager {
    private String is_open;
    private String subject_id;
    private String subject_name;

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }
}
