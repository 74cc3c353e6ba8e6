/*
 * Static entry point that passes a JSON reply string to DomainObject.getResultBean and returns the
 * ResultBean it builds, unchanged.
 */
package com.sybelia.student_eng.object;

import com.sybelia.student_eng.math.bean.ResultBean;

import org.json.JSONException;

public class ResultBeanObject {

    /**
     * response / error / message, 缺少的键为 ""
     */
    public static ResultBean getResultBean(String json) throws JSONException {
        return DomainObject.getResultBean(json);
    }
}
