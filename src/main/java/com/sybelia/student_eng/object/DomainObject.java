/*
 * Turns JSON response strings from the server into bean objects for the ad, homework, settings,
 * registration, math catalog and English lesson screens. Each public static method handles one
 * response shape. It builds a JSONObject and copies the status fields (response, error, message),
 * either directly or through MathTestObject.getResult. It then descends into "data" and passes any
 * array to a matching list helper, which walks it element by element in server order. Optional
 * fields mostly fall back to an empty string or a fixed default, while fields read with a bare
 * getString are required and make the whole parse throw JSONException. The five result-bean
 * methods near the end instead let Gson map the whole string by field name.
 */
package com.sybelia.student_eng.object;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sybelia.student_eng.english.bean.EngCatalogResult;
import com.sybelia.student_eng.english.bean.EngChapterDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDatasBean;
import com.sybelia.student_eng.english.bean.EngChapterDetailResult;
import com.sybelia.student_eng.english.bean.EngChapterDialogDataBean;
import com.sybelia.student_eng.english.bean.EngChapterDialogRuleBean;
import com.sybelia.student_eng.english.bean.EngChapterDialogRules;
import com.sybelia.student_eng.english.bean.EngChapterDialogRulesResult;
import com.sybelia.student_eng.english.bean.EngChapterLevelBean;
import com.sybelia.student_eng.english.bean.EngDialogResultBean;
import com.sybelia.student_eng.english.bean.EngReadResultBean;
import com.sybelia.student_eng.english.bean.EngReciteResultBean;
import com.sybelia.student_eng.english.bean.EngRepeatResultBean;
import com.sybelia.student_eng.english.bean.EngRoleResultBean;
import com.sybelia.student_eng.english.bean.EngWordReadBean;
import com.sybelia.student_eng.english.bean.EngWriteResultBean;
import com.sybelia.student_eng.javabean.AdBean;
import com.sybelia.student_eng.javabean.EngMenuBean;
import com.sybelia.student_eng.javabean.EngWorkDataBean;
import com.sybelia.student_eng.math.bean.CatalogResult;
import com.sybelia.student_eng.math.bean.ChapterLevelBean;
import com.sybelia.student_eng.math.bean.ResultBean;
import com.sybelia.student_eng.math.bean.WorkDataBean;
import com.sybelia.student_eng.math.bean.WorkResult;
import com.sybelia.student_eng.math.object.MathTestObject;
import com.sybelia.student_eng.set.bean.AreaNoteBean;
import com.sybelia.student_eng.set.bean.AreaNoteBeanResult;
import com.sybelia.student_eng.set.bean.ClassSetData;
import com.sybelia.student_eng.set.bean.JudgeData;
import com.sybelia.student_eng.set.bean.ReSetPass;
import com.sybelia.student_eng.set.bean.SettingManageBean;
import com.sybelia.student_eng.set.bean.SubManager;
import com.sybelia.student_eng.set.bean.SubManagerResult;
import com.sybelia.student_eng.set.bean.SystemInfo;
import com.sybelia.student_eng.set.bean.SystemInfoResult;
import com.sybelia.student_eng.set.bean.UserInfoData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so calls share no state and need no particular order.
 */
public class DomainObject {


    /**
     * Reads img and url from the top-level data object, each becoming an empty string when absent.
     * Status fields are not read, and a missing data object throws JSONException, so a reply
     * without data fails here instead of yielding an empty bean.
     */
    public static AdBean getAdData(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        AdBean adBean = new AdBean();
        JSONObject dataObject = jsonObject.getJSONObject("data");
        adBean.setImg(dataObject.has("img") ? dataObject.getString("img") : "");
        adBean.setUrl(dataObject.has("url") ? dataObject.getString("url") : "");
        return adBean;
    }


    /**
     * The three status keys are read with bare getString, so a reply missing any of them throws.
     * Data is attached only when response equals "ok" ignoring case, and then setData always
     * receives a list. For example, {"response":"OK","error":"","message":"","data":""} yields an
     * empty task list with notice_n never set. For any other response, setData is not called and
     * the bean keeps its default.
     */
    public static WorkResult getWorkResult(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        List<WorkDataBean> workDataBean = new ArrayList<WorkDataBean>();
        WorkResult workResult = new WorkResult();
        workResult.setResponse(jsonObject.getString("response"));
        workResult.setError(jsonObject.getString("error"));
        workResult.setMessage(jsonObject.getString("message"));
        if (workResult.getResponse().equalsIgnoreCase("ok")) {
            // Only a data value that is an empty string is skipped here. Any other data must be an
            // object containing task_list, or getJSONObject/getJSONArray throws.
            if (jsonObject.has("data") && !TextUtils.isEmpty(jsonObject.getString("data"))) {
                JSONObject datajsonObject = jsonObject.getJSONObject("data");
                workDataBean = getWorkListData(datajsonObject.getJSONArray("task_list"));
                workResult.setNotice_n(datajsonObject.has("notice_n") ? datajsonObject.getString("notice_n") : "");
            }
            workResult.setData(workDataBean);
        }
        return workResult;
    }


    /**
     * Maps each task_list element to a WorkDataBean in array order; an empty array gives an empty
     * list. content is required and throws when missing. The other fields default to an empty
     * string, except test_id and subject_id, which default to "0".
     */
    public static List<WorkDataBean> getWorkListData(JSONArray json)
            throws JSONException {
        List<WorkDataBean> workDataBeanList = new ArrayList<WorkDataBean>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject dataObject = json.getJSONObject(i);
            WorkDataBean workDataBean = new WorkDataBean();
            workDataBean.setContent(dataObject.getString("content"));
            workDataBean.setDate(dataObject.has("date") ? dataObject.getString("date") : "");
            workDataBean.setTime(dataObject.has("time") ? dataObject.getString("time") : "");
            workDataBean.setStatus(dataObject.has("status") ? dataObject.getString("status") : "");
            workDataBean.setTitle(dataObject.has("title") ? dataObject.getString("title") : "");
            workDataBean.setType(dataObject.has("type") ? dataObject.getString("type") : "");
            workDataBean.setTask_id(dataObject.has("task_id") ? dataObject.getString("task_id") : "");
            workDataBean.setTest_id(dataObject.has("test_id") ? dataObject.getString("test_id") : "0");
            workDataBean.setSubject_id(dataObject.has("subject_id") ? dataObject.getString("subject_id") : "0");
            workDataBeanList.add(workDataBean);
        }
        return workDataBeanList;
    }


    /**
     * Copies ten counters and flags from data as strings, each empty when absent. Android's
     * getString coerces values rather than parsing them, so a numeric count such as 3 is stored as
     * "3". A missing data object throws.
     */
    public static EngMenuBean getEngMenuBeanData(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        EngMenuBean engMenuBean = new EngMenuBean();
        JSONObject dataObject = jsonObject.getJSONObject("data");
        engMenuBean.setTask_count(dataObject.has("task_count") ? dataObject.getString("task_count") : "");
        engMenuBean.setQuestion_count(dataObject.has("question_count") ? dataObject.getString("question_count") : "");
        engMenuBean.setKnowledge_count(dataObject.has("knowledge_count") ? dataObject.getString("knowledge_count") : "");
        engMenuBean.setPaper_count(dataObject.has("paper_count") ? dataObject.getString("paper_count") : "");
        engMenuBean.setBook_id(dataObject.has("book_id") ? dataObject.getString("book_id") : "");
        engMenuBean.setTask(dataObject.has("task") ? dataObject.getString("task") : "");
        engMenuBean.setIs_open(dataObject.has("is_open") ? dataObject.getString("is_open") : "");
        engMenuBean.setHas_book(dataObject.has("has_book") ? dataObject.getString("has_book") : "");
        engMenuBean.setDay(dataObject.has("day") ? dataObject.getString("day") : "");
        engMenuBean.setMonth(dataObject.has("month") ? dataObject.getString("month") : "");
        return engMenuBean;
    }

    /**
     * A new Gson instance fills EngWordReadBean by matching JSON keys to field names. Keys with no
     * matching field are ignored, and fields with no key keep their defaults. Malformed input
     * raises Gson's unchecked JsonSyntaxException, not JSONException, so a caller catching only
     * JSONException will not catch it.
     */
    public static EngWordReadBean getEngWordReadBean(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, EngWordReadBean.class);
    }


    /**
     * Each element must be a JSON object, or getJSONObject throws. content defaults to an empty
     * string and begin_time to "0", so a missing start time yields "0" rather than "".
     */
    public static List<EngWorkDataBean> getEngWorkListData(JSONArray json)
            throws JSONException {
        List<EngWorkDataBean> workDataBeanList = new ArrayList<EngWorkDataBean>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject dataObject = json.getJSONObject(i);
            EngWorkDataBean workDataBean = new EngWorkDataBean();
            workDataBean.setContent(dataObject.has("content") ? dataObject.getString("content") : "");
            workDataBean.setBegin_time(dataObject.has("begin_time") ? dataObject.getString("begin_time") : "0");
            workDataBeanList.add(workDataBean);
        }
        return workDataBeanList;
    }



    /**
     * Reads only the three status fields, each empty when absent, so unlike getWorkResult it does
     * not throw on a missing status key. The object returned is a WorkResult instance typed as
     * ResultBean, with no task data set.
     */
    public static ResultBean getResultBean(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        ResultBean resultBean = new WorkResult();
        resultBean.setResponse(jsonObject.has("response") ? jsonObject.getString("response") : "");
        resultBean.setError(jsonObject.has("error") ? jsonObject.getString("error") : "");
        resultBean.setMessage(jsonObject.has("message") ? jsonObject.getString("message") : "");
        return resultBean;
    }


    /**
     * The status fields are optional, but data is required: getJSONObject throws when data is
     * missing, even on an error reply. newpassword defaults to an empty string.
     */
    public static ReSetPass getPassWordData(String json)
            throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        ReSetPass reSetPass = new ReSetPass();
        reSetPass.setResponse(jsonObject.has("response") ? jsonObject.getString("response") : "");
        reSetPass.setError(jsonObject.has("error") ? jsonObject.getString("error") : "");
        reSetPass.setMessage(jsonObject.has("message") ? jsonObject.getString("message") : "");
        JSONObject dataObject = jsonObject.getJSONObject("data");
        reSetPass.setNewpassword(dataObject.has("newpassword") ? dataObject.getString("newpassword") : "");
        return reSetPass;
    }


    /**
     * Maps the class settings held in data onto ClassSetData, with the status fields optional and
     * data itself required. Every data field falls back to an empty string when its key is absent.
     */
    public static ClassSetData getClass(String json)
            throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        ClassSetData classSetData = new ClassSetData();
        classSetData.setResponse(jsonObject.has("response") ? jsonObject.getString("response") : "");
        classSetData.setError(jsonObject.has("error") ? jsonObject.getString("error") : "");
        classSetData.setMessage(jsonObject.has("message") ? jsonObject.getString("message") : "");
        JSONObject dataObject = jsonObject.getJSONObject("data");
        classSetData.setCity_code(dataObject.has("city_code") ? dataObject.getString("city_code") : "");
        classSetData.setCity_name(dataObject.has("city_name") ? dataObject.getString("city_name") : "");
        // The value is taken from the key class_name and stored through setClass_number.
        classSetData.setClass_number(dataObject.has("class_name") ? dataObject.getString("class_name") : "");
        classSetData.setDept_id(dataObject.has("dept_id") ? dataObject.getString("dept_id") : "");
        classSetData.setGrade_number(dataObject.has("grade_number") ? dataObject.getString("grade_number") : "");
        classSetData.setSchool_id(dataObject.has("school_id") ? dataObject.getString("school_id") : "");
        classSetData.setGrade_number(dataObject.has("grade_number") ? dataObject.getString("grade_number") : "");
        classSetData.setSchool_name(dataObject.has("school_name") ? dataObject.getString("school_name") : "");
        classSetData.setUnit_class_name(dataObject.has("unit_class_name") ? dataObject.getString("unit_class_name") : "");
        return classSetData;
    }


    /**
     * The status bean is built by MathTestObject.getResult from the same raw string. School and
     * location fields are copied only when data exists and is not an empty string. Otherwise
     * JudgeData holds just the status bean and its own defaults for the rest.
     */
    public static JudgeData getRegistData(String jsonstr)
            throws JSONException {
        JudgeData judgeData = new JudgeData();
        JSONObject jsonObject = new JSONObject(jsonstr);
        ResultBean resultBean = MathTestObject.getResult(jsonstr);
        judgeData.setResultBean(resultBean);
        if (jsonObject.has("data") && !TextUtils.isEmpty(jsonObject.getString("data"))) {
            JSONObject json = jsonObject.getJSONObject("data");
            judgeData.setGrade_number(json.has("grade_number") ? json.getString("grade_number") : "");
            judgeData.setSchool_id(json.has("school_id") ? json.getString("school_id") : "");
            judgeData.setClass_number(json.has("class_number") ? json.getString("class_number") : "");
            judgeData.setCity(json.has("city") ? json.getString("city") : "");
            judgeData.setCity_name(json.has("city_name") ? json.getString("city_name") : "");
            judgeData.setCounty(json.has("county") ? json.getString("county") : "");
            judgeData.setCounty_name(json.has("county_name") ? json.getString("county_name") : "");
            judgeData.setProvince(json.has("province") ? json.getString("province") : "");
        }
        return judgeData;
    }

    /**
     * When data is present and non-empty, it must be a JSON array, or getJSONArray throws. When
     * data is missing or empty, setData is not called and the list stays whatever SystemInfoResult
     * holds by default.
     */
    public static SystemInfoResult getSysmteInfoData(String jsonstr)
            throws JSONException {
        SystemInfoResult systemInfoResult = new SystemInfoResult();
        JSONObject jsonObject = new JSONObject(jsonstr);
        ResultBean resultBean = MathTestObject.getResult(jsonstr);
        systemInfoResult.setResultBean(resultBean);
        if (jsonObject.has("data") && !TextUtils.isEmpty(jsonObject.getString("data"))) {
            JSONArray json = jsonObject.getJSONArray("data");
            List<SystemInfo> data = getSystemInfoList(json);
            systemInfoResult.setData(data);
        }
        return systemInfoResult;
    }


    /**
     * Each notice contributes content, time and title, each empty when absent, and entries keep
     * their array order.
     */
    public static List<SystemInfo> getSystemInfoList(JSONArray json)
            throws JSONException {
        List<SystemInfo> data = new ArrayList<SystemInfo>();
        for (int i = 0; i < json.length(); i++) {
            SystemInfo systeminfo = new SystemInfo();
            JSONObject dataObject = json.getJSONObject(i);
            systeminfo.setContent(dataObject.has("content") ? dataObject.getString("content") : "");
            systeminfo.setTime(dataObject.has("time") ? dataObject.getString("time") : "");
            systeminfo.setTitle(dataObject.has("title") ? dataObject.getString("title") : "");
            data.add(systeminfo);
        }
        return data;
    }

    /**
     * Unlike getSysmteInfoData, this method requires data and requires it to be an array; absence
     * throws JSONException. An empty array gives an empty list.
     */
    public static AreaNoteBeanResult getAreaBeanResult(String jsonstr)
            throws JSONException {
        AreaNoteBeanResult areaNoteBeanResult = new AreaNoteBeanResult();
        JSONObject jsonObject = new JSONObject(jsonstr);
        ResultBean resultBean = MathTestObject.getResult(jsonstr);
        areaNoteBeanResult.setResultBean(resultBean);
        JSONArray json = jsonObject.getJSONArray("data");
        List<AreaNoteBean> date = getAreaInfoList(json);
        areaNoteBeanResult.setData(date);
        return areaNoteBeanResult;
    }


    /**
     * Builds each AreaNoteBean through its constructor, whose argument order is (id, name,
     * city_code). The keys are read in a different order, so the order of arguments at the
     * constructor call decides which value lands in which field.
     */
    public static List<AreaNoteBean> getAreaInfoList(JSONArray json)
            throws JSONException {
        List<AreaNoteBean> data = new ArrayList<AreaNoteBean>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject dataObject = json.getJSONObject(i);
            // id and city_code start empty and are overwritten only when the key exists. This
            // gives the same result as the has-or-empty pattern used for name.
            String id = "";
            if (dataObject.has("id")) {
                id = dataObject.getString("id");
            } else {
                id = "";
            }
            String city_code = "";
            if (dataObject.has("city_code")) {
                city_code = dataObject.getString("city_code");
            } else {
                city_code = "";
            }
            String name = dataObject.has("name") ? dataObject.getString("name") : "";
            AreaNoteBean areaNoteBean = new AreaNoteBean(id, name, city_code);
            data.add(areaNoteBean);
        }
        return data;
    }

    /**
     * Copies username and password from data, each empty when absent. The data object is required,
     * and the status bean comes from MathTestObject.getResult.
     */
    public static UserInfoData getRegistInfo(String json)
            throws JSONException {
        UserInfoData userInfoData = new UserInfoData();
        JSONObject jsonObject = new JSONObject(json);
        ResultBean resultBean = MathTestObject.getResult(json);
        userInfoData.setResultBean(resultBean);
        JSONObject data = jsonObject.getJSONObject("data");
        userInfoData.setUsername(data.has("username") ? data.getString("username") : "");
        userInfoData.setPassword(data.has("password") ? data.getString("password") : "");
        return userInfoData;
    }

    /**
     * Builds the math catalog from data, which is required. book_name and workbook_name both go
     * through setBook_name, and workbook_name is checked second, so when both are non-empty the
     * workbook name wins: {"book_name":"A","workbook_name":"B"} gives "B". book_name, book_id and
     * book_grade_id are set only when non-empty, while book_subject_id is always set and falls
     * back to an empty string.
     */
    public static CatalogResult getCataLogInfo(String json)
            throws JSONException {
        CatalogResult catalogResult = new CatalogResult();
        List<ChapterLevelBean> data = new ArrayList<ChapterLevelBean>();
        ResultBean resultBean = MathTestObject.getResult(json);
        JSONObject jsonObject = new JSONObject(json);
        JSONObject dataJson = jsonObject.getJSONObject("data");
        catalogResult.setResultBean(resultBean);
        if (dataJson.has("book_name") && !TextUtils.isEmpty(dataJson.getString("book_name"))) {
            catalogResult.setBook_name(dataJson.has("book_name") ? dataJson.getString("book_name") : "");
        }

        if (dataJson.has("workbook_name") && !TextUtils.isEmpty(dataJson.getString("workbook_name"))) {
            catalogResult.setBook_name(dataJson.has("workbook_name") ? dataJson.getString("workbook_name") : "");
        }

        if (dataJson.has("book_id") && !TextUtils.isEmpty(dataJson.getString("book_id"))) {
            catalogResult.setBook_id(dataJson.has("book_id") ? dataJson.getString("book_id") : "");
        }

        if (dataJson.has("book_grade_id") && !TextUtils.isEmpty(dataJson.getString("book_grade_id"))) {
            catalogResult.setBook_grade_id(dataJson.has("book_grade_id") ? dataJson.getString("book_grade_id") : "");
        }
        catalogResult.setBook_subject_id(dataJson.has("book_subject_id") ? dataJson.getString("book_subject_id") : "");
        // Replaces the empty list created at the top. catalog_list inside data is required, or
        // getCataLogList throws.
        data = getCataLogList(dataJson);
        catalogResult.setData(data);
        return catalogResult;
    }


    /**
     * Flattens catalog_list into ChapterLevelBean entries in server order. The returned list is
     * flat, so any hierarchy is carried only by fields such as parent_id, level and is_node.
     * is_node defaults to "1" when absent, and every other field defaults to an empty string.
     */
    public static List<ChapterLevelBean> getCataLogList(JSONObject json)
            throws JSONException {
        List<ChapterLevelBean> data = new ArrayList<ChapterLevelBean>();
        JSONArray cataloglistArray = json.getJSONArray("catalog_list");
        for (int i = 0; i < cataloglistArray.length(); i++) {
            ChapterLevelBean itemDataBean = new ChapterLevelBean();
            JSONObject dataObject = cataloglistArray.getJSONObject(i);
            itemDataBean.setName(dataObject.has("name") ? dataObject.getString("name") : "");
            itemDataBean.setId(dataObject.has("id") ? dataObject.getString("id") : "");
            // A missing is_node is read as "1", not as an empty string.
            itemDataBean.setIs_node(dataObject.has("is_node") ? dataObject.getString("is_node") : "1");
            itemDataBean.setKeshi_number(dataObject.has("keshi_number") ? dataObject.getString("keshi_number") : "");
            itemDataBean.setLevel(dataObject.has("level") ? dataObject.getString("level") : "");
            itemDataBean.setNode_number(dataObject.has("node_number") ? dataObject.getString("node_number") : "");
            itemDataBean.setParent_id(dataObject.has("parent_id") ? dataObject.getString("parent_id") : "");
            data.add(itemDataBean);
        }
        return data;
    }


    //english
    public static EngCatalogResult getEngCataLogInfo(String json)
            throws JSONException {
        // Builds the English catalog. data is required, book is set only when present and
        // non-empty, and the chapters array inside data must exist, or getEngCataLogList throws.
        EngCatalogResult catalogResult = new EngCatalogResult();
        List<EngChapterLevelBean> data = new ArrayList<EngChapterLevelBean>();
        ResultBean resultBean = MathTestObject.getResult(json);
        JSONObject jsonObject = new JSONObject(json);
        JSONObject dataJson = jsonObject.getJSONObject("data");
        catalogResult.setResultBean(resultBean);
        if (dataJson.has("book") && !TextUtils.isEmpty(dataJson.getString("book"))) {
            catalogResult.setBook(dataJson.has("book") ? dataJson.getString("book") : "");
        }
        data = getEngCataLogList(dataJson);
        catalogResult.setData(data);
        return catalogResult;
    }

    /**
     * Reads the array named chapters rather than catalog_list. As with the math list, is_node
     * defaults to "1", and the other fields, including nword, default to an empty string.
     */
    public static List<EngChapterLevelBean> getEngCataLogList(JSONObject json)
            throws JSONException {
        List<EngChapterLevelBean> data = new ArrayList<EngChapterLevelBean>();
        JSONArray cataloglistArray = json.getJSONArray("chapters");
        for (int i = 0; i < cataloglistArray.length(); i++) {
            EngChapterLevelBean itemDataBean = new EngChapterLevelBean();
            JSONObject dataObject = cataloglistArray.getJSONObject(i);
            itemDataBean.setName(dataObject.has("name") ? dataObject.getString("name") : "");
            itemDataBean.setId(dataObject.has("id") ? dataObject.getString("id") : "");
            itemDataBean.setIs_node(dataObject.has("is_node") ? dataObject.getString("is_node") : "1");
            itemDataBean.setParent_id(dataObject.has("parent_id") ? dataObject.getString("parent_id") : "");
            itemDataBean.setNword(dataObject.has("nword") ? dataObject.getString("nword") : "");
            data.add(itemDataBean);
        }
        return data;
    }

    /**
     * All four keys are required. data is read as a string whatever its JSON type, so on Android a
     * boolean true arrives as "true" and an object arrives as its JSON text.
     */
    public static EngRoleResultBean isHasRole(String json)
            throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        EngRoleResultBean result = new EngRoleResultBean();
        result.setResponse(jsonObject.getString("response"));
        result.setError(jsonObject.getString("error"));
        result.setMessage(jsonObject.getString("message"));
        result.setData(jsonObject.getString("data"));
        return result;
    }


    /**
     * Fills data only when response equals "ok" ignoring case; otherwise setData is never called.
     * On ok, data and its sentences array are required, title defaults to an empty string and
     * is_talk to false.
     */
    public static EngChapterDetailResult getEngChapterData(String json)
            throws JSONException {
        EngChapterDetailResult engChapterDetailResult = new EngChapterDetailResult();
        JSONObject jsonObject = new JSONObject(json);
        EngChapterDatasBean bean = new EngChapterDatasBean();
        ArrayList<EngChapterDataBean> chapterDataBeans = new ArrayList<EngChapterDataBean>();
        // A missing response becomes an empty string, which fails the ok test below instead of
        // throwing.
        engChapterDetailResult.setResponse(jsonObject.has("response") ? jsonObject.getString("response") : "");
        engChapterDetailResult.setError(jsonObject.has("error") ? jsonObject.getString("error") : "");
        engChapterDetailResult.setMessage(jsonObject.has("message") ? jsonObject.getString("message") : "");
        if (engChapterDetailResult.getResponse().equalsIgnoreCase("ok")) {
            JSONObject dataObject = jsonObject.getJSONObject("data");
            bean.setTitle(dataObject.has("title") ? dataObject.getString("title") : "");
            // getBoolean accepts a JSON boolean or, on Android, the strings "true" and "false" in
            // any case. Any other value throws JSONException.
            bean.setIs_talk(dataObject.has("is_talk") ? dataObject.getBoolean("is_talk") : false);
            chapterDataBeans = getEngChapterDetails(dataObject.getJSONArray("sentences"));
            bean.setSentences(chapterDataBeans);
            engChapterDetailResult.setData(bean);
        }
        return engChapterDetailResult;
    }


    /**
     * Converts each sentence to an EngChapterDataBean, keeping array order. All six fields default
     * to an empty string, so no single sentence key is required.
     */
    public static ArrayList<EngChapterDataBean> getEngChapterDetails(JSONArray json) throws JSONException {
        ArrayList<EngChapterDataBean> lists = new ArrayList<EngChapterDataBean>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject dataObject = json.getJSONObject(i);
            EngChapterDataBean engChapterDataBean = new EngChapterDataBean();
            engChapterDataBean.setText(dataObject.has("text") ? dataObject.getString("text") : "");
            engChapterDataBean.setId(dataObject.has("id") ? dataObject.getString("id") : "");
            engChapterDataBean.setAudio_text(dataObject.has("audio_text") ? dataObject.getString("audio_text") : "");
            engChapterDataBean.setName_en(dataObject.has("name_en") ? dataObject.getString("name_en") : "");
            engChapterDataBean.setAudio(dataObject.has("audio") ? dataObject.getString("audio") : "");
            engChapterDataBean.setTranslation(dataObject.has("translation") ? dataObject.getString("translation") : "");
            lists.add(engChapterDataBean);
        }
        return lists;
    }


//    english dialog

    public static EngChapterDialogRulesResult getRulesResult(String json) throws JSONException {
        // Parses a dialog lesson. When response is "ok" ignoring case, title and every role's and
        // sentence's fields are read with bare getString. A single missing key anywhere aborts the
        // whole parse with JSONException, rather than leaving that field empty.
        EngChapterDialogRulesResult engChapterDialogRulesResult = new EngChapterDialogRulesResult();
        JSONObject jsonObject = new JSONObject(json);
        EngChapterDialogRules engChapterDialogRules = new EngChapterDialogRules();
        ArrayList<EngChapterDialogRuleBean> engChapterDialogRuleBeans = new ArrayList<EngChapterDialogRuleBean>();
        ArrayList<EngChapterDialogDataBean> engChapterDialogDataBeans = new ArrayList<EngChapterDialogDataBean>();
        engChapterDialogRulesResult.setResponse(jsonObject.has("response") ? jsonObject.getString("response") : "");
        engChapterDialogRulesResult.setError(jsonObject.has("error") ? jsonObject.getString("error") : "");
        engChapterDialogRulesResult.setMessage(jsonObject.has("message") ? jsonObject.getString("message") : "");
        // For any other response, data is not read at all, so an error reply needs no data key and
        // the result keeps only its status fields.
        if (engChapterDialogRulesResult.getResponse().equalsIgnoreCase("ok")) {
            JSONObject dataObject = jsonObject.getJSONObject("data");
            engChapterDialogRules.setTitle(dataObject.getString("title"));
            JSONArray array = dataObject.getJSONArray("roles");
            for (int i = 0; i < array.length(); i++) {
                JSONObject temp = array.getJSONObject(i);
                EngChapterDialogRuleBean bean = new EngChapterDialogRuleBean();
                bean.setId(temp.getString("id"));
                bean.setName_en(temp.getString("name_en"));
                bean.setPortrait(temp.getString("portrait"));
                engChapterDialogRuleBeans.add(bean);
            }
            engChapterDialogRules.setRoles(engChapterDialogRuleBeans);

            // Sentences are gathered after the roles into a separate list, each keeping its
            // role_id as a string. The two lists are not matched to each other here, and each
            // follows its server array order.
            JSONArray dataArray = dataObject.getJSONArray("sentences");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject temp = dataArray.getJSONObject(i);
                EngChapterDialogDataBean bean = new EngChapterDialogDataBean();
                bean.setId(temp.getString("id"));
                bean.setAudio(temp.getString("audio"));
                bean.setAudio_text(temp.getString("audio_text"));
                bean.setRole_id(temp.getString("role_id"));
                bean.setText(temp.getString("text"));
                engChapterDialogDataBeans.add(bean);
            }
            engChapterDialogRules.setSentences(engChapterDialogDataBeans);
            engChapterDialogRulesResult.setData(engChapterDialogRules);
        }
        return engChapterDialogRulesResult;

    }


    /**
     * data is required, and its eight profile fields each default to an empty string. The status
     * bean from MathTestObject.getResult is attached whether or not response signals success, so
     * callers must check it themselves.
     */
    public static SettingManageBean getSetData(String json) throws JSONException {
        SettingManageBean settingManageBean = new SettingManageBean();
        ResultBean resultBean = MathTestObject.getResult(json);
        JSONObject jsonObject = new JSONObject(json);
        JSONObject dataJson = jsonObject.getJSONObject("data");
        settingManageBean.setResultBean(resultBean);
        settingManageBean.setGrade_id(dataJson.has("grade_id") ? dataJson.getString("grade_id") : "");
        settingManageBean.setUpload_url(dataJson.has("upload_url") ? dataJson.getString("upload_url") : "");
        settingManageBean.setPortrait(dataJson.has("portrait") ? dataJson.getString("portrait") : "");
        settingManageBean.setReal_name(dataJson.has("real_name") ? dataJson.getString("real_name") : "");
        settingManageBean.setSchool_id(dataJson.has("school_id") ? dataJson.getString("school_id") : "");
        settingManageBean.setSchool_name(dataJson.has("school_name") ? dataJson.getString("school_name") : "");
        settingManageBean.setUnit_class_id(dataJson.has("unit_class_id") ? dataJson.getString("unit_class_id") : "");
        settingManageBean.setUnit_class_name(dataJson.has("unit_class_name") ? dataJson.getString("unit_class_name") : "");
        return settingManageBean;

    }


    /**
     * data must be a JSON array and is required. The empty list made first is replaced by the
     * result of getManagerList.
     */
    public static SubManagerResult getSubStatus(String json) throws JSONException {
        SubManagerResult subManagerResult = new SubManagerResult();
        List<SubManager> data = new ArrayList<SubManager>();
        ResultBean resultBean = MathTestObject.getResult(json);
        JSONObject jsonObject = new JSONObject(json);
        JSONArray dataJson = jsonObject.getJSONArray("data");
        data = getManagerList(dataJson);
        subManagerResult.setData(data);
        subManagerResult.setResultBean(resultBean);
        return subManagerResult;

    }

    /**
     * The key name is stored through setSubject_name. is_open and subject_id keep their server
     * string form and are empty when absent. An empty array gives an empty list.
     */
    public static List<SubManager> getManagerList(JSONArray json) throws JSONException {
        List<SubManager> data = new ArrayList<SubManager>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsondata = json.getJSONObject(i);
            SubManager subManager = new SubManager();
            subManager.setIs_open(jsondata.has("is_open") ? jsondata.getString("is_open") : "");
            subManager.setSubject_id(jsondata.has("subject_id") ? jsondata.getString("subject_id") : "");
            subManager.setSubject_name(jsondata.has("name") ? jsondata.getString("name") : "");
            data.add(subManager);
        }
        return data;
    }

    /**
     * As in the other Gson parsers here, a fresh Gson maps keys by field name. Unlike the org.json
     * methods, it declares no checked exception and reports malformed input through Gson's own
     * runtime exception.
     */
    public static EngReadResultBean getEngReadResultBean(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, EngReadResultBean.class);

    }

    /**
     * Uses the same Gson mapping with EngWriteResultBean as the target. The field names of that
     * class alone decide which JSON keys are filled in.
     */
    public static EngWriteResultBean getEngWriteResultBean(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, EngWriteResultBean.class);

    }

    /**
     * Uses the same Gson mapping with EngRepeatResultBean as the target. Keys missing from the
     * input leave that field at its default value.
     */
    public static EngRepeatResultBean getEngRepeatResultBean(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, EngRepeatResultBean.class);

    }

    /**
     * Uses the same Gson mapping with EngDialogResultBean as the target. Extra keys in the
     * response are ignored rather than causing an error.
     */
    public static EngDialogResultBean getEngDialogResultBean(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, EngDialogResultBean.class);

    }

    /**
     * Uses the same Gson mapping with EngReciteResultBean as the target. Any failure surfaces as
     * an unchecked Gson exception, not as JSONException.
     */
    public static EngReciteResultBean getEngReciteResultBean(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, EngReciteResultBean.class);

    }
}
