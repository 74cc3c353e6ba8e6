/*
 * Turns a scoring engine JSON message into an EngSentMarkData that always has a result object
 * attached, even when parsing fails. Fields are filled in order, so a JSONException part way
 * through keeps whatever was set before it.
 */
package com.sybelia.student_eng.english.utils;

import com.sybelia.student_eng.english.bean.EngSentMarkBean;
import com.sybelia.student_eng.english.bean.EngSentMarkData;
import com.sybelia.student_eng.english.bean.EngSentMarkResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音评测结果解析
 */
public class BeanUtils {

    /**
     * 评测 JSON：audioUrl，result.overall，result.details[{char, score}]。解析失败时返回空结果
     */
    public static EngSentMarkData getEngSentMarkData(String json) {
        EngSentMarkData data = new EngSentMarkData();
        EngSentMarkResult result = new EngSentMarkResult();
        // Attached before parsing, so callers can use getResult() without a null check.
        data.setResult(result);
        try {
            JSONObject object = new JSONObject(json);
            data.setAudioUrl(object.optString("audioUrl"));
            // A missing "result" object throws here, leaving audioUrl set but overall and details
            // empty.
            JSONObject resultObject = object.getJSONObject("result");
            result.setOverall(resultObject.optString("overall"));
            JSONArray details = resultObject.optJSONArray("details");
            // details is optional: when it is absent the loop runs zero times.
            for (int i = 0; details != null && i < details.length(); i++) {
                JSONObject item = details.getJSONObject(i);
                EngSentMarkBean bean = new EngSentMarkBean();
                bean.setCharS(item.optString("char"));
                bean.setScore(item.optString("score"));
                result.getDetails().add(bean);
            }
        } catch (JSONException e) {
            // The exception is only logged; the partly filled data is still returned.
            e.printStackTrace();
        }
        return data;
    }
}
