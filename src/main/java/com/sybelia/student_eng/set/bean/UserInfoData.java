/*
 * Account created by registration; RegisteActivity shows its username and password on success. The
 * reply's ResultBean is stored too, but it can only be set, not read.
 */
package com.sybelia.student_eng.set.bean;

import com.sybelia.student_eng.math.bean.ResultBean;

/**
 * 注册得到的账号
 */
public class UserInfoData {
    private ResultBean resultBean;
    private String username;
    private String password;

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
