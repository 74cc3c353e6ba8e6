/*
 * Pairs a reply's ResultBean with the list of area entries. getAreaData reads only data;
 * resultBean can be set but has no getter.
 */
package com.sybelia.student_eng.set.bean;

import com.sybelia.student_eng.math.bean.ResultBean;

import java.util.List;

/**
 * 地区列表
 */
public class AreaNoteBeanResult {
    private ResultBean resultBean;
    private List<AreaNoteBean> data;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public List<AreaNoteBean> getData() {
        return data;
    }

    public void setData(List<AreaNoteBean> data) {
        this.data = data;
    }
}
