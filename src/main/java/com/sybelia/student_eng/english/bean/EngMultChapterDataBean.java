/*
 * A node of the catalogue tree built from EngChapterLevelBean entries. list holds the child nodes,
 * so nesting nodes forms the tree, and statue tracks whether the children are shown.
 */
package com.sybelia.student_eng.english.bean;

import java.util.ArrayList;

/**
 * 目录树的一个节点
 */
public class EngMultChapterDataBean {
    // 0 收起, 1 展开
    private int statue;
    private EngChapterLevelBean engChapterLevelBean;
    private ArrayList<EngMultChapterDataBean> list;

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public EngChapterLevelBean getEngChapterLevelBean() {
        return engChapterLevelBean;
    }

    public void setEngChapterLevelBean(EngChapterLevelBean engChapterLevelBean) {
        this.engChapterLevelBean = engChapterLevelBean;
    }

    public ArrayList<EngMultChapterDataBean> getList() {
        return list;
    }

    public void setList(ArrayList<EngMultChapterDataBean> list) {
        this.list = list;
    }
}
