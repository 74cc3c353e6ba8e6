/*
 * Pairs the reply's ResultBean with the list of SubManager entries. Only the list has a getter;
 * the status can only be set.
 */
package com.sybelia.student_eng.set.bean;

import com.sybelia.student_eng.math.bean.ResultBean;

import java.util.List;

/**
 * 科目开通列表
 */
public class SubManagerResult {
    private ResultBean resultBean;
    private List<SubManager> data;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public List<SubManager> getData() {
        return data;
    }

    public void setData(List<SubManager> data) {
        this.data = data;
    }
}
