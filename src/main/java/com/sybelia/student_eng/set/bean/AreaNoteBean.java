/*
 * Area entry filled only through its constructor. id is what the forms send as county and name is
 * what the lists show; city_code has no getter.
 */
package com.sybelia.student_eng.set.bean;

/**
 * 地区节点: 省/市/区县
 */
public class AreaNoteBean {
    private String id;
    private String name;
    private String city_code;

    public AreaNoteBean(String id, String name, String city_code) {
        this.id = id;
        this.name = name;
        this.city_code = city_code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
