/*
 * Holds area and school details returned with registration, plus the reply's ResultBean. Apart
 * from resultBean, every field can only be written; there are no getters for grade_number,
 * school_id, class_number or the province, city and county entries.
 */
package com.sybelia.student_eng.set.bean;

import com.sybelia.student_eng.math.bean.ResultBean;

/**
 * 注册结果
 */
public class JudgeData {
    private ResultBean resultBean;
    private String grade_number;
    private String school_id;
    private String class_number;
    /**
     * province has only one field, while city and county each have an id field and a separate name
     * field.
     */
    private String province;
    private String city;
    private String city_name;
    private String county;
    private String county_name;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public void setGrade_number(String grade_number) {
        this.grade_number = grade_number;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setClass_number(String class_number) {
        this.class_number = class_number;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }
}
