/*
 * Holds a workbook list response: a ResultBean status part plus a list of BookBean entries. The
 * list has a getter and setter; resultBean has only a setter here.
 */
package com.sybelia.student_eng.set.bean;

import com.sybelia.student_eng.math.bean.ResultBean;

import java.util.List;

/**
 * 教辅书列表
 */
public class WorkBookResult {
    private ResultBean resultBean;
    private List<BookBean> workbook_list;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public List<BookBean> getWorkbook_list() {
        return workbook_list;
    }

    public void setWorkbook_list(List<BookBean> workbook_list) {
        this.workbook_list = workbook_list;
    }
}
