/*
 * Login reply data: the status ResultBean, the sessionid, and the user's ids for school, class and
 * grade. Only resultBean, sessionid and unit_class_id can be read back; user_id, school_id,
 * school_name, unit_class_name and grade_id have setters only.
 */
package com.sybelia.student_eng.set.bean;

import com.sybelia.student_eng.math.bean.ResultBean;

/**
 * 登录结果
 */
public class LoginResultBean {
    private ResultBean resultBean;
    /**
     * Kept as the plain string that was set; this class does no checking or expiry on it.
     */
    private String sessionid;
    private String user_id;
    private String school_id;
    private String school_name;
    private String unit_class_id;
    private String unit_class_name;
    private String grade_id;

    public ResultBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getUnit_class_id() {
        return unit_class_id;
    }

    public void setUnit_class_id(String unit_class_id) {
        this.unit_class_id = unit_class_id;
    }

    public void setUnit_class_name(String unit_class_name) {
        this.unit_class_name = unit_class_name;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }
}
