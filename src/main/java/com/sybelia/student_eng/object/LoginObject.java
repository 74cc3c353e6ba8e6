/*
 * Turns a login response string into a LoginResultBean and, on success, stores the session id in
 * preferences as a side effect.
 */
package com.sybelia.student_eng.object;

import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.math.bean.ResultBean;
import com.sybelia.student_eng.set.bean.LoginResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginObject {

    public static LoginResultBean getLoginResultBean(String result) throws JSONException {
        JSONObject response = new JSONObject(result);
        LoginResultBean bean = new LoginResultBean();
        ResultBean resultBean = ResultBeanObject.getResultBean(result);
        bean.setResultBean(resultBean);
        // The comparison ignores case, so "OK" or "Ok" also count as success; otherwise only the
        // ResultBean is filled in.
        if (resultBean.getResponse().equalsIgnoreCase("ok")) {
            JSONObject obj = response.getJSONObject("data");
            String sessionid = "";
            if (obj.has("sessionid")) {
                sessionid = obj.getString("sessionid");
            }
            bean.setSessionid(sessionid);
            // Written even when sessionid is absent, in which case an empty string replaces any
            // stored value.
            PreferencesManager.getInstance().putString("sessionid", sessionid);
            bean.setUser_id(obj.has("user_id") ? obj.getString("user_id") : "");
            // school_id and unit_class_id default to "0" when absent, and the other fields default
            // to an empty string.
            bean.setSchool_id(obj.has("school_id") ? obj.getString("school_id") : "0");
            bean.setSchool_name(obj.has("school_name") ? obj.getString("school_name") : "");
            bean.setUnit_class_id(obj.has("unit_class_id") ? obj.getString("unit_class_id") : "0");
            bean.setUnit_class_name(obj.has("unit_class_name") ? obj.getString("unit_class_name") : "");
            bean.setGrade_id(obj.has("grade_id") ? obj.getString("grade_id") : "");
        }

        return bean;
    }

}
