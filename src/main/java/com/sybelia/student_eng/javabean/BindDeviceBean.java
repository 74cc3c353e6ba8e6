package com.sybelia.student_eng.javabean;

/**
 * 绑定推送设备的返回 (Gson)
 */
public class BindDeviceBean {
    private String response;
    private String error;
    private String message;

    public String getResponse() {
        return response;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
