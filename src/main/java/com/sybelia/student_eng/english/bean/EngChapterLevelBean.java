/*
 * One catalogue entry, kept Serializable so the catalogue can go into an Intent. The ids link
 * children to their parents, and menu records how the entry's menu row is produced.
 */
package com.sybelia.student_eng.english.bean;

import java.io.Serializable;

/**
 * 目录中的一个章节, parent_id 为 "0" 是顶层, is_node 为 "1" 是叶子
 */
public class EngChapterLevelBean implements Serializable {
    private String name;
    private String id;
    private String is_node;
    private String parent_id;
    private String nword;
    // 0 或 1 时直接生成菜单行, 其它值等点击叶子时再取
    private int menu = -1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_node() {
        return is_node;
    }

    public void setIs_node(String is_node) {
        this.is_node = is_node;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setNword(String nword) {
        this.nword = nword;
    }

    public int getMenu() {
        return menu;
    }

    public void setMenu(int menu) {
        this.menu = menu;
    }
}
