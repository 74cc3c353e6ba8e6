/*
 * Holds the three status strings of a server reply (response, error, message) as a plain
 * Serializable bean. Beans in this document either extend it or keep one in a field.
 */
package com.sybelia.student_eng.math.bean;

import java.io.Serializable;

/**
 * 接口返回状态: response / error / message
 */
public class ResultBean implements Serializable {
    private String response;
    private String error;
    private String message;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
