/*
 * Home page ad entry holding an image address and a link address, both plain strings with no
 * checks.
 */
package com.sybelia.student_eng.javabean;

/**
 * 首页广告: 图片和跳转地址
 */
public class AdBean {
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
