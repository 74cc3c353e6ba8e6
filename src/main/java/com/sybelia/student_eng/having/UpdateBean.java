/*
 * Gson model of the score submission response: top-level response, error and message, plus a
 * nested DataBean with tip and is_show. Gson fills the private fields by name, so any key absent
 * from the JSON stays null. Only error and data have getters, and the toString methods print every
 * field.
 */
package com.sybelia.student_eng.having;

/**
 * 听写成绩提交的返回 (Gson): data.is_show 为 "1" 时弹出 data.tip
 */
public class UpdateBean {
    private String response;
    private String error;
    private String message;
    private DataBean data;

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UpdateBean{response='" + response + "', error='" + error + "', message='" + message + "', data=" + data + '}';
    }

    /**
     * Static, so Gson can create it without an enclosing UpdateBean instance.
     */
    public static class DataBean {
        private String tip;
        private String is_show;

        public String getTip() {
            return tip;
        }

        /**
         * Held as text, so callers compare it against the string "1", not a number.
         */
        public String getIs_show() {
            return is_show;
        }

        @Override
        public String toString() {
            return "DataBean{tip='" + tip + "', is_show='" + is_show + "'}";
        }
    }
}
