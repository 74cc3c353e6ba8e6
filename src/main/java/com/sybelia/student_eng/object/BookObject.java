/*
 * Parses server JSON strings into book-setup beans: subject and grade lists, grade groups with
 * their grades, and workbook lists. bookSetData and setWorkBookData first build a ResultBean
 * through MathTestObject.getResult. They then parse the same string again for its "data" part and
 * hand the arrays to setSubjectData, setGradeData or setWorkBook, each of which turns one JSON
 * array into a list. setGradeBeanData reads its own "data" array and builds its grade lists
 * inline, without a ResultBean. Missing required keys raise JSONException, while missing optional
 * keys fall back to defaults.
 */
package com.sybelia.student_eng.object;

import android.text.TextUtils;

import com.sybelia.student_eng.math.bean.ResultBean;
import com.sybelia.student_eng.math.object.MathTestObject;
import com.sybelia.student_eng.set.bean.BookBean;
import com.sybelia.student_eng.set.bean.BookResult;
import com.sybelia.student_eng.set.bean.GradeBean;
import com.sybelia.student_eng.set.bean.GradeListBean;
import com.sybelia.student_eng.set.bean.SubjectBean;
import com.sybelia.student_eng.set.bean.WorkBookResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 教材解析类
 */
public class BookObject {


    /**
     * @param result 解析年级科目实体类
     * @return
     * @throws JSONException
     */
    public static BookResult bookSetData(String result) throws JSONException {
        BookResult bookResult = new BookResult();

        // Runs first, so a response that lacks response, error or message throws before any data
        // is parsed.
        ResultBean resultBean = MathTestObject.getResult(result);
        JSONObject jsonObject = new JSONObject(result);
        // Here "data" must be an object holding both a subject_list and a grade_list array; if
        // either is missing, JSONException is thrown.
        JSONObject dataObject = jsonObject.getJSONObject("data");
        JSONArray sdataObject = dataObject.getJSONArray("subject_list");
        JSONArray gdataObject = dataObject.getJSONArray("grade_list");
        List<SubjectBean> subject_list = setSubjectData(sdataObject);
        List<GradeListBean> grade_list = setGradeData(gdataObject);

        // user_grade is optional and becomes an empty string when absent.
        bookResult.setGrade_id(dataObject.has("user_grade") ? dataObject.getString("user_grade") : "");
        bookResult.setResultBean(resultBean);
        bookResult.setGrade_list(grade_list);
        bookResult.setSubject_list(subject_list);

        return bookResult;
    }

    /**
     * @param sdataObject 解析科目数据
     * @return
     * @throws JSONException
     */
    public static List<SubjectBean> setSubjectData(JSONArray sdataObject) throws JSONException {
        List<SubjectBean> subject_list = new ArrayList<SubjectBean>();
        // Elements are appended in array order, so each list index matches its JSON index.
        for (int i = 0; i < sdataObject.length(); i++) {
            SubjectBean subject = new SubjectBean();
            JSONObject subjectObject = sdataObject.getJSONObject(i);
            // book_name is copied only when present and non-empty; TextUtils.isEmpty treats null
            // and "" alike.
            if (subjectObject.has("book_name") && !TextUtils.isEmpty(subjectObject.getString("book_name"))) {
                subject.setBookname(subjectObject.has("book_name") ? subjectObject.getString("book_name") : "");
            }
            // Checked after book_name, so a non-empty workbook_name replaces it: with book_name
            // "A" and workbook_name "B", bookname ends as "B". If both are absent or empty,
            // setBookname is never called.
            if (subjectObject.has("workbook_name") && !TextUtils.isEmpty(subjectObject.getString("workbook_name"))) {
                subject.setBookname(subjectObject.has("workbook_name") ? subjectObject.getString("workbook_name") : "");
            }
            // book_id and book_grade follow the same rule, so empty values leave SubjectBean's own
            // defaults in place.
            if (subjectObject.has("book_id") && !TextUtils.isEmpty(subjectObject.getString("book_id"))) {
                subject.setBook_id(subjectObject.has("book_id") ? subjectObject.getString("book_id") : "");
            }
            if (subjectObject.has("book_grade") && !TextUtils.isEmpty(subjectObject.getString("book_grade"))) {
                subject.setBook_grade(subjectObject.has("book_grade") ? subjectObject.getString("book_grade") : "");
            }
            // id and name are always set, falling back to an empty string.
            subject.setId(subjectObject.has("id") ? subjectObject.getString("id") : "");
            subject.setName(subjectObject.has("name") ? subjectObject.getString("name") : "");

            subject_list.add(subject);

        }

        return subject_list;
    }

    /**
     * @param gdataObject 解析年级
     * @return
     * @throws JSONException
     */
    public static List<GradeListBean> setGradeData(JSONArray gdataObject) throws JSONException {
        List<GradeListBean> grade_list = new ArrayList<GradeListBean>();
        for (int i = 0; i < gdataObject.length(); i++) {
            // Each element must be a JSON object, or getJSONObject throws.
            GradeListBean grade = new GradeListBean();
            JSONObject gradeObject = gdataObject.getJSONObject(i);
            grade.setName(gradeObject.has("name") ? gradeObject.getString("name") : "");
            grade.setId(gradeObject.has("id") ? gradeObject.getString("id") : "");
            grade_list.add(grade);
        }
        return grade_list;
    }


    /**
     * @param result 年级实体类
     * @return
     * @throws JSONException
     */
    public static List<GradeBean> setGradeBeanData(String result) throws JSONException {
        List<GradeBean> gradeBeanList = new ArrayList<GradeBean>();
        JSONObject json = new JSONObject(result);

        JSONArray graJsonArray = json.getJSONArray("data");
        for (int i = 0; i < graJsonArray.length(); i++) {
            JSONObject jsonObj = graJsonArray.getJSONObject(i);

            // optString returns an empty string for absent keys, so these five reads never throw.
            String graId = jsonObj.optString("id");
            String graName = jsonObj.optString("name");
            String graType = jsonObj.optString("type");
            String graLearn = jsonObj.optString("learn_length");
            String graMax = jsonObj.optString("max_class");

            // Unlike the fields above, each group must carry a grade_list array, or the whole
            // parse throws.
            JSONArray gradelist = jsonObj.getJSONArray("grade_list");
            List<GradeListBean> grade_list = new ArrayList<GradeListBean>();
            for (int j = 0; j < gradelist.length(); j++) {
                JSONObject graObj = gradelist.getJSONObject(j);
                GradeListBean gradeListBean = new GradeListBean();
                gradeListBean.setId(graObj.has("id") ? graObj.getString("id") : "");
                gradeListBean.setName(graObj.has("name") ? graObj.getString("name") : "");
                grade_list.add(gradeListBean);
            }
            GradeBean gradeBean = new GradeBean(graId, graName, graType, graLearn, graMax, grade_list);

            gradeBeanList.add(gradeBean);
        }
        return gradeBeanList;
    }

    /**
     * @param result 解析
     * @return
     * @throws JSONException
     */
    public static WorkBookResult setWorkBookData(String result) throws JSONException {
        WorkBookResult workBookResult = new WorkBookResult();

        ResultBean resultBean = MathTestObject.getResult(result);
        // This empty list is replaced by the result of setWorkBook once data parses.
        List<BookBean> workbook_list = new ArrayList<BookBean>();
        JSONObject jsonObjects = new JSONObject(result);
        // Here "data" is a top-level array, unlike the object that bookSetData expects.
        JSONArray datajson = jsonObjects.getJSONArray("data");
        workbook_list = setWorkBook(datajson);
        workBookResult.setResultBean(resultBean);
        workBookResult.setWorkbook_list(workbook_list);

        return workBookResult;
    }

    /**
     * @param sdataObject 返回解析教材数据
     * @return
     * @throws JSONException
     */
    public static List<BookBean> setWorkBook(JSONArray sdataObject) throws JSONException {
        List<BookBean> workbook_list = new ArrayList<BookBean>();
        for (int i = 0; i < sdataObject.length(); i++) {
            BookBean bookBean = new BookBean();
            JSONObject bookObject = sdataObject.getJSONObject(i);
            // name and id default to empty strings when absent, and elements keep their JSON
            // order.
            bookBean.setName(bookObject.has("name") ? bookObject.getString("name") : "");
            bookBean.setId(bookObject.has("id") ? bookObject.getString("id") : "");
            workbook_list.add(bookBean);
        }
        return workbook_list;
    }
}
