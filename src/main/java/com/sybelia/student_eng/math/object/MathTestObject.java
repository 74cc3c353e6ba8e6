/*
 * Static helpers that turn a JSON response string into a test id, a ResultBean or an
 * EngWorkListBean, parsing the string again on each call.
 */
package com.sybelia.student_eng.math.object;

import com.google.gson.Gson;
import com.sybelia.student_eng.english.bean.EngWorkListBean;
import com.sybelia.student_eng.math.bean.ResultBean;

import org.json.JSONException;
import org.json.JSONObject;

public class MathTestObject {

    public static String getTestId(String result) throws JSONException {

        JSONObject jsonObject = new JSONObject(result);
        // A missing "data" object throws JSONException, while a missing test_id yields "0"
        // instead.
        JSONObject dataObject = jsonObject.getJSONObject("data");
        String testid = "0";
        if (dataObject.has("test_id")) {
            testid = dataObject.getString("test_id");
        }
        return testid;
    }

    public static ResultBean getResult(String result) throws JSONException {
        JSONObject object = new JSONObject(result);
        ResultBean resultBean = new ResultBean();
        // All three keys are required; getString throws JSONException if any of them is absent.
        resultBean.setResponse(object.getString("response"));
        resultBean.setError(object.getString("error"));
        resultBean.setMessage(object.getString("message"));
        return resultBean;
    }

    public static EngWorkListBean getEngWorkListBean(String result){
        // Gson maps matching JSON keys onto the bean's fields by name.
        Gson gson = new Gson();
        return gson.fromJson(result, EngWorkListBean.class);
    }
}
