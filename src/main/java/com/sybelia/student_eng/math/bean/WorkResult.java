/*
 * Extends ResultBean with a list of WorkDataBean items and a notice_n string. Both start null and
 * are filled only through their setters.
 */
package com.sybelia.student_eng.math.bean;

import java.util.List;

/**
 * @description 作业列表实体类
 */
public class WorkResult extends ResultBean {

    /**
     * 作业列表
     */
    private List<WorkDataBean> data;
    private String notice_n;

    public String getNotice_n() {
        return notice_n;
    }

    public void setNotice_n(String notice_n) {
        this.notice_n = notice_n;
    }

    public List<WorkDataBean> getData() {
        return data;
    }

    public void setData(List<WorkDataBean> data) {
        this.data = data;
    }

}
