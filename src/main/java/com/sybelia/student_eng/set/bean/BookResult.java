/*
 * Everything the textbook screen needs in one object: the saved grade id, the reply status, all
 * grades, and the subjects with their chosen books. ResultBean, GradeListBean and SubjectBean all
 * implement Serializable, which putting this object in an Intent requires, and any new field type
 * must do the same.
 */
package com.sybelia.student_eng.set.bean;

import com.sybelia.student_eng.math.bean.ResultBean;

import java.io.Serializable;
import java.util.List;

/**
 * 年级科目教材 (放进 Intent, 所以 Serializable)
 */
public class BookResult implements Serializable {
    /**
     * BookSetActivity compares this with each grade's id to preselect one. A null value or no
     * match leaves nothing selected.
     */
    private String grade_id;
    private ResultBean resultBean;
    private List<GradeListBean> grade_list;
    private List<SubjectBean> subject_list;

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public List<GradeListBean> getGrade_list() {
        return grade_list;
    }

    public void setGrade_list(List<GradeListBean> grade_list) {
        this.grade_list = grade_list;
    }

    public List<SubjectBean> getSubject_list() {
        return subject_list;
    }

    public void setSubject_list(List<SubjectBean> subject_list) {
        this.subject_list = subject_list;
    }
}
