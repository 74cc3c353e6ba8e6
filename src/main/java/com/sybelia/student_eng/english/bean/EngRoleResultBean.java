/*
 * Extends ResultBean with a single string data field that holds the flag.
 */
package com.sybelia.student_eng.english.bean;

import com.sybelia.student_eng.math.bean.ResultBean;

/**
 * 课文是否有情景对话: data 为 "1" 时有
 */
public class EngRoleResultBean extends ResultBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
