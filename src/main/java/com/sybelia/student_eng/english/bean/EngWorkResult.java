/*
 * Adds a list of EngWorkDataBean to the fields inherited from ResultBean. The list is null until
 * setData runs, and setData keeps the caller's list without copying it.
 */
package com.sybelia.student_eng.english.bean;

import com.sybelia.student_eng.javabean.EngWorkDataBean;
import com.sybelia.student_eng.math.bean.ResultBean;

import java.util.List;

public class EngWorkResult extends ResultBean {
    private List<EngWorkDataBean> data;

    public List<EngWorkDataBean> getData() {
        return data;
    }

    public void setData(List<EngWorkDataBean> data) {
        this.data = data;
    }
}
