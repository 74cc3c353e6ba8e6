/*
 * Extends ResultBean with a unit title and its word list; EngWordStudyActivity reads both to build
 * the data its parent screen shows.
 */
package com.sybelia.student_eng.english.bean;

import com.sybelia.student_eng.math.bean.ResultBean;

import java.util.List;

/**
 * 单元单词列表 (EngObject.getWordDataResult), 放进 Intent "bean"
 */
public class EngWordDataResult extends ResultBean {
    private String title;
    private List<EngWordDataBean> wordDataBeans;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<EngWordDataBean> getWordDataBeans() {
        return wordDataBeans;
    }

    public void setWordDataBeans(List<EngWordDataBean> wordDataBeans) {
        this.wordDataBeans = wordDataBeans;
    }
}
