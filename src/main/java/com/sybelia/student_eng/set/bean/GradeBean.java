/*
 * Groups a school stage with its own grades. Every field, the GradeListBean list included, is set
 * only through the constructor, and the class has no getters.
 */
package com.sybelia.student_eng.set.bean;

import java.util.List;

/**
 * 学段及其年级
 */
public class GradeBean {
    private String id;
    private String name;
    private String type;
    private String learn_length;
    private String max_class;
    private List<GradeListBean> grade_list;

    public GradeBean(String id, String name, String type, String learn_length, String max_class, List<GradeListBean> grade_list) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.learn_length = learn_length;
        this.max_class = max_class;
        this.grade_list = grade_list;
    }
}
