/*
 * Holds a textbook catalogue: a result status, the book name and the flat list of chapter entries.
 * It is Serializable so it can travel in an Intent, which requires each field's value to be
 * serializable as well; EngChapterLevelBean is.
 */
package com.sybelia.student_eng.english.bean;

import com.sybelia.student_eng.math.bean.ResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 英语课文目录 (放进 Intent "catalogbean", 所以 Serializable)
 */
public class EngCatalogResult implements Serializable {
    private ResultBean resultBean;
    private String book = "";
    private List<EngChapterLevelBean> data;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public List<EngChapterLevelBean> getData() {
        return data;
    }

    public void setData(List<EngChapterLevelBean> data) {
        this.data = data;
    }
}
