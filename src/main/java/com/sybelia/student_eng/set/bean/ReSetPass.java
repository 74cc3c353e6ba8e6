/*
 * Password-reset reply that extends ResultBean, so the status strings and the new password arrive
 * on one object.
 */
package com.sybelia.student_eng.set.bean;

import com.sybelia.student_eng.math.bean.ResultBean;

/**
 * 找回密码结果
 */
public class ReSetPass extends ResultBean {
    private String newpassword;

    public String getNewpassword() {
        return newpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }
}
