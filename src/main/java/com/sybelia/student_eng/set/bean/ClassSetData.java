/*
 * Class details from the class reply. Extending ResultBean keeps the status strings on the same
 * object. Eight class fields can be set, but only school_name and unit_class_name have getters,
 * and ClassSetActivity joins those two into its current-class label.
 */
package com.sybelia.student_eng.set.bean;

import com.sybelia.student_eng.math.bean.ResultBean;

/**
 * 班级信息
 */
public class ClassSetData extends ResultBean {
    /**
     * city_code, city_name, class_number, dept_id, grade_number and school_id are set but cannot
     * be read back through this class.
     */
    private String city_code;
    private String city_name;
    private String class_number;
    private String dept_id;
    private String grade_number;
    private String school_id;
    private String school_name;
    private String unit_class_name;

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setClass_number(String class_number) {
        this.class_number = class_number;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public void setGrade_number(String grade_number) {
        this.grade_number = grade_number;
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

    public String getUnit_class_name() {
        return unit_class_name;
    }

    public void setUnit_class_name(String unit_class_name) {
        this.unit_class_name = unit_class_name;
    }
}
