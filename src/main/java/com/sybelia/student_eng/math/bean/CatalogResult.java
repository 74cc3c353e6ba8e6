/*
 * Carries one book's catalog: its name, subject, grade and id as strings, a ResultBean holding the
 * response status, and a list of ChapterLevelBean entries. It is marked Serializable, and its
 * accessors set and return the fields unchanged.
 */
package com.sybelia.student_eng.math.bean;

import java.io.Serializable;
import java.util.List;

public class CatalogResult implements Serializable {
    /**
     * Has no initializer, so getResultBean returns null until it is set.
     */
    private ResultBean resultBean;
    private String book_name = "";
    private String book_subject_id = "";
    private String book_grade_id = "";
    private String book_id = "";
    /**
     * Set explicitly to null rather than an empty list, so callers of getData must handle null
     * when no list has been set.
     */
    private List<ChapterLevelBean> data = null;

    /**
     * Prints every field, with data expanded through the list's own toString.
     */
    @Override
    public String toString() {
        return "CatalogResult{" +
                "resultBean=" + resultBean +
                ", book_name='" + book_name + '\'' +
                ", book_subject_id='" + book_subject_id + '\'' +
                ", book_grade_id='" + book_grade_id + '\'' +
                ", book_id='" + book_id + '\'' +
                ", data=" + data +
                '}';
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_subject_id() {
        return book_subject_id;
    }

    public void setBook_subject_id(String book_subject_id) {
        this.book_subject_id = book_subject_id;
    }

    public String getBook_grade_id() {
        return book_grade_id;
    }

    public void setBook_grade_id(String book_grade_id) {
        this.book_grade_id = book_grade_id;
    }

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public List<ChapterLevelBean> getData() {
        return data;
    }

    public void setData(List<ChapterLevelBean> data) {
        this.data = data;
    }


}
