/*
 * Profile data for the settings page together with the reply's ResultBean. Only portrait,
 * real_name, school_name and unit_class_name can be read. resultBean, grade_id, upload_url,
 * school_id and unit_class_id can only be set. Unlike ClassSetData and ReSetPass, it holds the
 * status in a field instead of extending ResultBean.
 */
package com.sybelia.student_eng.set.bean;

import com.sybelia.student_eng.math.bean.ResultBean;

/**
 * 设置页个人信息
 */
public class SettingManageBean {
    private ResultBean resultBean;
    private String grade_id;
    /**
     * upload_url and portrait are separate strings, and nothing in this class links them.
     */
    private String upload_url;
    private String portrait;
    private String real_name;
    private String school_id;
    private String school_name;
    private String unit_class_id;
    private String unit_class_name;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public void setUnit_class_id(String unit_class_id) {
        this.unit_class_id = unit_class_id;
    }

    public String getUnit_class_name() {
        return unit_class_name;
    }

    public void setUnit_class_name(String unit_class_name) {
        this.unit_class_name = unit_class_name;
    }
}
