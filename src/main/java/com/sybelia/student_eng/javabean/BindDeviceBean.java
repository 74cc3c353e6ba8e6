/*
 * Gson model of the push device binding response; only response is read, and it stays null when
 * the key is absent.
 */
package com.sybelia.student_eng.javabean;

/**
 * 绑定推送设备的返回 (Gson)
 */
public class BindDeviceBean {
    private String response;

    public String getResponse() {
        return response;
    }
}
