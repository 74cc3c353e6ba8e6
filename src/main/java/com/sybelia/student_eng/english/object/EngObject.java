/*
 * Parses the unit word list response into an EngWordDataResult. Top-level and per-word fields are
 * read with optString, so missing keys become "", while a missing "data" object or "words" array
 * throws JSONException to the caller. Each element of words becomes one EngWordDataBean, kept in
 * the same order.
 */
package com.sybelia.student_eng.english.object;

import com.sybelia.student_eng.english.bean.EngWordDataBean;
import com.sybelia.student_eng.english.bean.EngWordDataResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 英语接口解析
 */
public class EngObject {

    /**
     * 单元单词: "data" 和 data.words 必须有, 其它键缺少时为 ""
     */
    public static EngWordDataResult getWordDataResult(String json) throws JSONException {
        // Malformed JSON throws JSONException here, before any result is built.
        JSONObject jsonObject = new JSONObject(json);
        EngWordDataResult result = new EngWordDataResult();
        result.setResponse(jsonObject.optString("response"));
        result.setError(jsonObject.optString("error"));
        result.setMessage(jsonObject.optString("message"));
        JSONObject dataObject = jsonObject.getJSONObject("data");
        result.setTitle(dataObject.optString("title"));
        // An empty words array yields an empty list, not null.
        JSONArray words = dataObject.getJSONArray("words");
        List<EngWordDataBean> list = new ArrayList<EngWordDataBean>();
        for (int i = 0; i < words.length(); i++) {
            // getJSONObject throws if an element is not an object, which aborts the whole parse.
            JSONObject w = words.getJSONObject(i);
            EngWordDataBean bean = new EngWordDataBean();
            bean.setId(w.optString("id"));
            bean.setWord(w.optString("word"));
            bean.setPhonetic(w.optString("phonetic"));
            bean.setTranslation(w.optString("translation"));
            bean.setAudio(w.optString("audio"));
            bean.setImage(w.optString("image"));
            bean.setLesson(w.optString("lesson"));
            // The JSON key is lesson_translation while the setter is setLesson_trans;
            // example_translation maps the same way below.
            bean.setLesson_trans(w.optString("lesson_translation"));
            bean.setExample(w.optString("example"));
            bean.setExample_trans(w.optString("example_translation"));
            list.add(bean);
        }
        result.setWordDataBeans(list);
        return result;
    }
}
