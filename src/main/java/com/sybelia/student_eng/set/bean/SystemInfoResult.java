/*
 * Pairs the reply's ResultBean with the list of SystemInfo messages. data has a getter and a
 * setter, while resultBean has only a setter.
 */
package com.sybelia.student_eng.set.bean;

import com.sybelia.student_eng.math.bean.ResultBean;

import java.util.List;

/**
 * 系统消息列表
 */
public class SystemInfoResult {
    private ResultBean resultBean;
    private List<SystemInfo> data;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public List<SystemInfo> getData() {
        return data;
    }

    public void setData(List<SystemInfo> data) {
        this.data = data;
    }
}
