/*
 * Turns each server endpoint into one static method. The method hands a URL, plus a body string
 * for POST calls, to ConnectionServer and gets back the text reply in an anonymous
 * SuccessCallback. It parses that reply with a bean parser and reports to the caller's Callback. A
 * parsed bean goes to onSuccess as an Object. An empty reply, a JSONException from a parse inside
 * a try block, or a failure reported by ConnectionServer goes to onFail as a string. Nothing is
 * stored between calls, and the loading and error flags pass through unchanged to
 * ConnectionServer, which decides what they do.
 */
package com.sybelia.student_eng.api;

import android.content.Context;
import android.text.TextUtils;

import com.sybelia.student_eng.english.bean.EngCatalogResult;
import com.sybelia.student_eng.english.bean.EngChapterDetailResult;
import com.sybelia.student_eng.english.bean.EngChapterDialogRulesResult;
import com.sybelia.student_eng.english.bean.EngDialogResultBean;
import com.sybelia.student_eng.english.bean.EngReadResultBean;
import com.sybelia.student_eng.english.bean.EngReciteResultBean;
import com.sybelia.student_eng.english.bean.EngRepeatResultBean;
import com.sybelia.student_eng.english.bean.EngRoleResultBean;
import com.sybelia.student_eng.english.bean.EngWordDataResult;
import com.sybelia.student_eng.english.bean.EngWordReadBean;
import com.sybelia.student_eng.english.bean.EngWorkListBean;
import com.sybelia.student_eng.english.bean.EngWriteResultBean;
import com.sybelia.student_eng.english.object.EngObject;
import com.sybelia.student_eng.javabean.AdBean;
import com.sybelia.student_eng.javabean.EngMenuBean;
import com.sybelia.student_eng.javabean.VersionCheck;
import com.sybelia.student_eng.math.bean.CatalogResult;
import com.sybelia.student_eng.math.bean.ResultBean;
import com.sybelia.student_eng.math.bean.WorkResult;
import com.sybelia.student_eng.math.object.MathTestObject;
import com.sybelia.student_eng.object.BookObject;
import com.sybelia.student_eng.object.DomainObject;
import com.sybelia.student_eng.object.LoginObject;
import com.sybelia.student_eng.object.ResultBeanObject;
import com.sybelia.student_eng.object.VersionCkeckObject;
import com.sybelia.student_eng.set.bean.AreaNoteBeanResult;
import com.sybelia.student_eng.set.bean.BookResult;
import com.sybelia.student_eng.set.bean.ClassSetData;
import com.sybelia.student_eng.set.bean.JudgeData;
import com.sybelia.student_eng.set.bean.LoginResultBean;
import com.sybelia.student_eng.set.bean.ReSetPass;
import com.sybelia.student_eng.set.bean.SettingManageBean;
import com.sybelia.student_eng.set.bean.SubManagerResult;
import com.sybelia.student_eng.set.bean.SystemInfoResult;
import com.sybelia.student_eng.set.bean.UserInfoData;
import com.sybelia.student_eng.set.bean.WorkBookResult;
import com.sybelia.student_eng.util.LogUtil;

import org.json.JSONException;

/**
 * Holds only static request methods and the nested Callback interface, so calls go through the
 * class name and share no fields or other state.
 */
public class ServerRequest {

    /**
     * Posts data to url and delivers only the test id taken from the reply by
     * MathTestObject.getTestId; every other part of the reply is dropped. This is the only method
     * here that parses the reply without first checking it for null or emptiness, so an empty body
     * goes straight to the parser and reaches onFail only if getTestId throws JSONException on it.
     */
    public static void submitWorkToServer(Context context, String url, String data, final Callback callback, boolean is_show_loading, boolean is_show_error) throws JSONException {
        // A POST with a body; the success and failure listeners below are created per call, so two
        // overlapping submissions keep separate callbacks.
        ConnectionServer.postRequest(context, url, data, new ConnectionServer.SuccessCallback() {

            @Override
            public void onResult(String result) throws JSONException {
                // The raw reply is logged before parsing, so the server's text can still be seen
                // when the parse below fails.
                LogUtil.showError(ServerRequest.class, "提交作业数据返回=" + result);
                try {
                    // getTestId must declare JSONException, since the catch below would not
                    // compile otherwise; a reply it cannot read sends control to the catch instead
                    // of onSuccess.
                    String test_id = MathTestObject.getTestId(result);
                    // The null check lets a caller send without listening: the request still goes
                    // out and the reply is still parsed and logged, but nothing is reported.
                    if (callback != null)
                        callback.onSuccess(test_id);
                } catch (JSONException e) {
                    // Only the stack trace is printed; the listener is given the raw reply text
                    // rather than the exception, so it sees exactly what the server sent.
                    e.printStackTrace();
                    // If the listener's onFail itself throws JSONException here, that exception
                    // leaves onResult, because it is raised inside the catch and not inside the
                    // try.
                    if (callback != null)
                        callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {

            // Failures reported by ConnectionServer itself are passed on unchanged; what the
            // string holds is decided by ConnectionServer, not by this class.
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 请求版本更新
     *
     * @param context
     * @param url
     * @param callback
     * @param isShowLoading
     * @throws JSONException
     */
    public static void getVersionCheck(final Context context, String url, final Callback callback, boolean isShowLoading, final boolean isShowError) throws JSONException {
        // A GET with no body; the reply is turned into a VersionCheck by
        // VersionCkeckObject.parseVersionCheck and delivered as the onSuccess object.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                // TextUtils.isEmpty is true for both null and a zero-length string, so either one
                // skips parsing and goes to onFail with that same value: an empty reply gives
                // onFail with an empty string and a null reply gives onFail(null), so listeners
                // must accept a null message.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // parseVersionCheck declares JSONException, as the catch below requires,
                        // so a malformed reply ends in onFail with the raw text rather than a
                        // partly built VersionCheck.
                        VersionCheck versionCheck = VersionCkeckObject.parseVersionCheck(result);
                        if (callback != null)
                            callback.onSuccess(versionCheck);
                    } catch (JSONException e) {
                        // The printed trace is the only record of the parse error; the listener
                        // never receives the exception itself.
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    // The else is tied to the null check so that an empty reply with no listener
                    // is silently dropped.
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                // Transport failures reach the listener the same way as parse failures, so the
                // listener cannot tell them apart by the kind of call alone; it only has the
                // string.
                if (callback != null)
                    callback.onFail(result);
            }
        }, isShowLoading, isShowError);
    }

    /**
     * Single listener shape shared by every request method here. onSuccess carries a parsed bean
     * typed as Object, and onFail carries a string that may be the raw reply, an empty or null
     * reply, or whatever ConnectionServer reports on failure.
     */
    public interface Callback {
        /**
         * Receivers cast obj to the bean type of the method they called, for example
         * LoginResultBean after login or WorkResult after getWorkData; a wrong cast fails only at
         * run time.
         */
        public void onSuccess(Object obj);

        /**
         * Declared to throw JSONException so a listener can parse the failure text itself. None of
         * the calls in this class wrap onFail in a try, so such an exception leaves the
         * SuccessCallback or FailCallback that made the call.
         */
        public void onFail(String message) throws JSONException;
    }

    /**
     * 获取考试相关数据
     * @param context
     * @param url
     * @param callback
     * @param isShowLoading
     * @throws JSONException
     */
    public static void getMathTest(final Context context, String url, final Callback callback, boolean isShowLoading, final boolean isShowError) throws JSONException {
        // GET whose reply becomes an EngWorkListBean through MathTestObject.getEngWorkListBean.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                // A null or empty reply goes to onFail unparsed, just as in getVersionCheck.
                if (!TextUtils.isEmpty(result)) {
                    // Unlike getVersionCheck, this parse has no try block, so any JSONException it
                    // throws is not caught here and leaves onResult without onFail being called by
                    // this method; what happens next depends on the code that invoked onResult.
                    EngWorkListBean quizResult = MathTestObject.getEngWorkListBean(result);
                    if (callback != null)
                        callback.onSuccess(quizResult);
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, isShowLoading, isShowError);
    }

    /**
     * 登录
     */
    public static void login(final Context context, String url, String par, final Callback callback, boolean isShowLoading, final boolean isShowError) {
        // Posts the login parameters in par and delivers a LoginResultBean. This method declares
        // no checked exception, so callers need no try block around it, unlike most methods here.
        ConnectionServer.postRequest(context, url, par, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                // An empty login reply is reported through onFail with that empty value, not as an
                // empty LoginResultBean.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // Only a fixed marker is logged, not the reply body, so the login reply
                        // does not appear in the log from here.
                        LogUtil.showError(ServerRequest.class, "登录请求返回数据");
                        // LoginObject.getLoginResultBean must declare JSONException for the catch
                        // below to compile; a reply it cannot read ends in onFail with the raw
                        // text.
                        LoginResultBean loginResultBean = LoginObject.getLoginResultBean(result);
                        if (callback != null)
                            callback.onSuccess(loginResultBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                // Failures reported by ConnectionServer reach the listener unchanged, in the same
                // way as a parse failure.
                if (callback != null)
                    callback.onFail(result);
            }
        }, isShowLoading, isShowError);
    }

    /**
     * 用户意见反馈
     */
    public static void UserAdvice(final Context context, String url, String par, final Callback callback, boolean isShowLoading, final boolean isShowError) {
        // Posts the feedback text in par and delivers a generic ResultBean from
        // MathTestObject.getResult. The same parser handles the replies of setClassStr,
        // setPassword, SetBookData and SubmitEngData, so all five deliver the same bean type. Like
        // login, it declares no checked exception.
        ConnectionServer.postRequest(context, url, par, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The ResultBean is delivered as parsed; whether the server accepted the
                        // feedback has to be read from the bean by the listener, since this method
                        // does not inspect it.
                        ResultBean resultBean = MathTestObject.getResult(result);
                        if (callback != null)
                            callback.onSuccess(resultBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, isShowLoading, isShowError);
    }


    /**
     * 获取广告
     */
    public static void getAd(final Context context, String url, final Callback callback, boolean isShowLoading, final boolean isShowError) throws JSONException {
        // GET whose reply DomainObject.getAdData turns into an AdBean.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                // A null or empty reply goes to onFail without being parsed.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // This parse is inside a try, so malformed JSON ends in onFail with the
                        // raw reply rather than leaving onResult.
                        AdBean ad = DomainObject.getAdData(result);
                        if (callback != null)
                            callback.onSuccess(ad);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                // Failures reported by ConnectionServer are forwarded with the same null check on
                // the listener as the success path.
                if (callback != null)
                    callback.onFail(result);
            }
        }, isShowLoading, isShowError);
    }

    /**
     * 获取英语单词跟读数据
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     */
    public static void getEngWorkData(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply becomes an EngWordReadBean through DomainObject.getEngWordReadBean.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    // No try block here, so a JSONException from this parser, if it throws one, is
                    // not turned into onFail by this method. The same holds for getMathTest,
                    // getWordReadResult, getWordWriteResult, getWordRepeatResult, getDialogResult
                    // and getReciteResult.
                    EngWordReadBean engWordReadBean = DomainObject.getEngWordReadBean(result);
                    if (callback != null)
                        callback.onSuccess(engWordReadBean);
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 获取英语单词跟读结果数据
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     */
    public static void getWordReadResult(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply DomainObject.getEngReadResultBean turns into an EngReadResultBean.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    // A non-empty reply is always passed to the parser, and whatever it returns
                    // goes to onSuccess; this method checks only for emptiness, not for content.
                    EngReadResultBean engReadResultBean = DomainObject.getEngReadResultBean(result);
                    if (callback != null)
                        callback.onSuccess(engReadResultBean);
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }


    /**
     * 获取英语单词书写结果数据
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     */
    public static void getWordWriteResult(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply becomes an EngWriteResultBean through
        // DomainObject.getEngWriteResultBean, with the same unguarded parse as getWordReadResult.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                // A null or empty reply goes to onFail with that value.
                if (!TextUtils.isEmpty(result)) {
                    EngWriteResultBean engWriteResultBean = DomainObject.getEngWriteResultBean(result);
                    if (callback != null)
                        callback.onSuccess(engWriteResultBean);
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 获取英语单词朗读结果数据
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     */
    public static void getWordRepeatResult(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply DomainObject.getEngRepeatResultBean turns into an EngRepeatResultBean.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    // This parse is not in a try block, so it follows the same error path as
                    // getEngWorkData.
                    EngRepeatResultBean engRepeatResultBean = DomainObject.getEngRepeatResultBean(result);
                    if (callback != null)
                        callback.onSuccess(engRepeatResultBean);
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }


    /**
     * 获取英语单词对话结果数据
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     */
    public static void getDialogResult(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply becomes an EngDialogResultBean through
        // DomainObject.getEngDialogResultBean.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    // This parse is not guarded, so a JSONException, if thrown, leaves onResult
                    // instead of reaching onFail.
                    EngDialogResultBean engDialogResultBean = DomainObject.getEngDialogResultBean(result);
                    if (callback != null)
                        callback.onSuccess(engDialogResultBean);
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }
    /**
     * 获取英语背诵结果数据
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     */
    public static void getReciteResult(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply DomainObject.getEngReciteResultBean turns into an EngReciteResultBean;
        // it is the last of the unguarded parsers in this class.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    // onSuccess receives the bean only when the parser returns normally; there is
                    // no fallback to onFail on a parse error in this method.
                    EngReciteResultBean engReciteResultBean = DomainObject.getEngReciteResultBean(result);
                    if (callback != null)
                        callback.onSuccess(engReciteResultBean);
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }



    /**
     * 获取数学试题表包大小相关数据
     *
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @throws JSONException
     */
    public static void getWorkData(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply DomainObject.getWorkResult turns into a WorkResult. getWordData uses the
        // same parser, so the two methods deliver beans of the same type and shape from different
        // URLs.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // Guarded parse: a JSONException here sends the raw reply to onFail.
                        WorkResult workResult = DomainObject.getWorkResult(result);
                        if (callback != null)
                            callback.onSuccess(workResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                // Failures reported by ConnectionServer pass through unchanged.
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 请求验证码
     *
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @throws JSONException
     */
    public static void getSMSData(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply ResultBeanObject.getResultBean turns into a ResultBean. This is a
        // different parser from MathTestObject.getResult, which UserAdvice and the other POST
        // methods use, even though both produce a ResultBean.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The parser declares JSONException, so an unreadable reply ends in onFail
                        // with the raw text.
                        ResultBean resultBean = ResultBeanObject.getResultBean(result);
                        if (callback != null)
                            callback.onSuccess(resultBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 重置新密码
     *
     * @param context
     * @param url
     * @param param
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void getNewPassWord(final Context context, String url, String param, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // Posts param and delivers a ReSetPass built by DomainObject.getPassWordData; despite the
        // get prefix this is a POST carrying a body.
        ConnectionServer.postRequest(context, url, param, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                // A null or empty reply goes to onFail without reaching getPassWordData.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A parse failure here leads to onFail with the raw reply.
                        ReSetPass reSetPass = DomainObject.getPassWordData(result);
                        if (callback != null)
                            callback.onSuccess(reSetPass);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 修改班级
     *
     * @param context
     * @param url
     * @param param
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void setClassStr(final Context context, String url, String param, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // Posts param and delivers a ResultBean from MathTestObject.getResult, the same path as
        // UserAdvice, setPassword, SetBookData and SubmitEngData.
        ConnectionServer.postRequest(context, url, param, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // An unreadable reply is caught below and sent to onFail as text.
                        ResultBean resultBean = MathTestObject.getResult(result);
                        if (callback != null)
                            callback.onSuccess(resultBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }


    /**
     * 修改密码
     *
     * @param context
     * @param url
     * @param param
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void setPassword(final Context context, String url, String param, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // Posts param and delivers a ResultBean through MathTestObject.getResult, with the same
        // flow as setClassStr.
        ConnectionServer.postRequest(context, url, param, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The listener must read the outcome from the ResultBean; this method only
                        // reports whether the reply could be parsed.
                        ResultBean resultBean = MathTestObject.getResult(result);
                        if (callback != null)
                            callback.onSuccess(resultBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 获取班级信息
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void getClassData(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply becomes a ClassSetData through DomainObject.getClass, a static method of
        // DomainObject and not Object.getClass.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                // A null or empty reply goes to onFail with that value.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // onSuccess receives a ClassSetData.
                        ClassSetData classSetData = DomainObject.getClass(result);
                        if (callback != null)
                            callback.onSuccess(classSetData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 判断号码(0为未注册,1为已注册)
     * @param context
     * @param url
     * @param param
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     */
    public static void getNumber(final Context context, String url, String param, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // Posts param and delivers a JudgeData from DomainObject.getRegistData. That parser shares
        // its name with this class's getRegistData method, which uses DomainObject.getRegistInfo
        // and delivers a UserInfoData instead.
        ConnectionServer.postRequest(context, url, param, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                // Logging comes before the empty check, so empty and null replies are logged too;
                // a null reply is logged as result=null through string concatenation.
                LogUtil.showPrint(ServerRequest.class,"result="+result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The registered or unregistered flag is not read here; the listener
                        // receives the whole JudgeData and checks it itself.
                        JudgeData judgeData = DomainObject.getRegistData(result);
                        if (callback != null)
                            callback.onSuccess(judgeData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);

    }

    /**
     * 判断是否是最新版本系统
     * @param context
     * @param url
     * @param param
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     */
    public static void getSysmteInfo(final Context context, String url, String param, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // Posts param and delivers a SystemInfoResult from DomainObject.getSysmteInfoData.
        ConnectionServer.postRequest(context, url, param, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A guarded parse: malformed JSON sends the raw reply to onFail.
                        SystemInfoResult resultReault = DomainObject.getSysmteInfoData(result);
                        if (callback != null)
                            callback.onSuccess(resultReault);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 获取省市区
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     */
    public static void getCountyData(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply DomainObject.getAreaBeanResult turns into an AreaNoteBeanResult.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The whole area tree arrives in one reply and one bean; this method makes
                        // no further requests for sub-levels.
                        AreaNoteBeanResult areaNoteBeanResult = DomainObject.getAreaBeanResult(result);
                        if (callback != null)
                            callback.onSuccess(areaNoteBeanResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }
    /**
     * 获取注册信息
     *
     * @param context
     * @param url
     * @param param
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void getRegistData(final Context context, String url, String param, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // Posts param and delivers a UserInfoData built by DomainObject.getRegistInfo.
        ConnectionServer.postRequest(context, url, param, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A parse failure is caught below and the raw reply goes to onFail.
                        UserInfoData userInfoBean = DomainObject.getRegistInfo(result);
                        if (callback != null)
                            callback.onSuccess(userInfoBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 获取绑定教材选择数据
     *
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void getSetBookData(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply BookObject.bookSetData turns into a BookResult, the choices that
        // SetBookData later posts back.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // An unreadable reply ends in onFail with the raw text.
                        BookResult bookData = BookObject.bookSetData(result);
                        if (callback != null)
                            callback.onSuccess(bookData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 获取学习书本数据
     *
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void getWorkBookData(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply BookObject.setWorkBookData turns into a WorkBookResult; despite the set
        // prefix, that parser builds the bean from the reply and changes nothing on the server.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The parse is guarded, so a JSONException here leads to onFail.
                        WorkBookResult workBookResult = BookObject.setWorkBookData(result);
                        if (callback != null)
                            callback.onSuccess(workBookResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }


    /**
     * 获取数学试题表包大小相关数据
     *
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @throws JSONException
     */
    public static void getCatalogData(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply becomes a CatalogResult through DomainObject.getCataLogInfo.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A parse failure sends the raw reply to onFail.
                        CatalogResult catalogResult = DomainObject.getCataLogInfo(result);
                        if (callback != null)
                            callback.onSuccess(catalogResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }


    /**
     * 获取英语数学试题表包大小相关数据
     *
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @throws JSONException
     */
    public static void getEngCatalogData(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply becomes an EngCatalogResult through DomainObject.getEngCataLogInfo, a
        // separate parser from getCatalogData's with its own result type.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A parse failure is caught below and reported through onFail.
                        EngCatalogResult catalogResult = DomainObject.getEngCataLogInfo(result);
                        if (callback != null)
                            callback.onSuccess(catalogResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 设置绑定教材
     *
     * @param context
     * @param url
     * @param params
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void SetBookData(final Context context, String url, String params, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // Posts the chosen book in params and delivers a ResultBean from MathTestObject.getResult;
        // it is the write side of getSetBookData.
        ConnectionServer.postRequest(context, url, params, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The listener reads success or failure from the ResultBean; this method
                        // does not.
                        ResultBean resultBean = MathTestObject.getResult(result);
                        if (callback != null)
                            callback.onSuccess(resultBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }


    /**
     * 获取英语相关菜单数据
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void getEngMenuData(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply DomainObject.getEngMenuBeanData turns into an EngMenuBean.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A guarded parse: an unreadable reply goes to onFail with the raw text.
                        EngMenuBean engMenuBean = DomainObject.getEngMenuBeanData(result);
                        if (callback != null)
                            callback.onSuccess(engMenuBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 判断是否有分角色
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void getIs_roleplay(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply becomes an EngRoleResultBean through DomainObject.isHasRole; the
        // listener receives that bean, not a boolean, and reads the role flag from it.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A parse failure sends the raw reply to onFail.
                        EngRoleResultBean engRoleResultBean = DomainObject.isHasRole(result);
                        if (callback != null)
                            callback.onSuccess(engRoleResultBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 获取英语上次新对话到复习回顾内容
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void getEngChapterData(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply DomainObject.getEngChapterData turns into an EngChapterDetailResult.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // The parse is guarded, so a JSONException ends in onFail with the raw
                        // reply.
                        EngChapterDetailResult engChapterDetailResult = DomainObject.getEngChapterData(result);
                        if (callback != null)
                            callback.onSuccess(engChapterDetailResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }


    /**
     * 获取对话角色规则相关
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void getEngChapterDialogRoles(final Context context, String url, final Callback callback, boolean is_show_loading, final boolean is_show_error) throws JSONException {
        // GET whose reply becomes an EngChapterDialogRulesResult through
        // DomainObject.getRulesResult.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A parse failure is caught below and the raw text goes to onFail.
                        EngChapterDialogRulesResult dialogRulesResult = DomainObject.getRulesResult(result);
                        if (callback != null)
                            callback.onSuccess(dialogRulesResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 提交英语数据
     * @param context
     * @param url
     * @param params
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     */
    public static void SubmitEngData(final Context context, String url, String params, final Callback callback, boolean is_show_loading, final boolean is_show_error) {
        // Posts English results in params and delivers a ResultBean from MathTestObject.getResult.
        // Like login and UserAdvice, it declares no checked exception.
        ConnectionServer.postRequest(context, url, params, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // An unreadable reply ends in onFail with the raw text.
                        ResultBean resultBean = MathTestObject.getResult(result);
                        if (callback != null)
                            callback.onSuccess(resultBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 获取设置数据
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void getSetData(Context context, String url, final Callback callback, boolean is_show_loading, boolean is_show_error) throws JSONException {
        // GET whose reply DomainObject.getSetData turns into a SettingManageBean.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A guarded parse: a JSONException here leads to onFail.
                        SettingManageBean settingManageBean = DomainObject.getSetData(result);
                        if (callback != null)
                            callback.onSuccess(settingManageBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 获取订阅状态
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void getSubSetData(Context context, String url, final Callback callback, boolean is_show_loading, boolean is_show_error) throws JSONException {
        // GET whose reply becomes a SubManagerResult through DomainObject.getSubStatus.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A parse failure sends the raw reply to onFail.
                        SubManagerResult subManagerResult = DomainObject.getSubStatus(result);
                        if (callback != null)
                            callback.onSuccess(subManagerResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }


    /**
     * 获取字词句跟读表包
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void getWordData(Context context, String url, final Callback callback, boolean is_show_loading, boolean is_show_error) throws JSONException {
        // GET parsed by DomainObject.getWorkResult exactly as in getWorkData, so the listener
        // casts the delivered object to WorkResult in both cases.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A parse failure is caught below and reported through onFail.
                        WorkResult workResult = DomainObject.getWorkResult(result);
                        if (callback != null)
                            callback.onSuccess(workResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }

    /**
     * 获取英语字词句跟读表包
     * @param context
     * @param url
     * @param callback
     * @param is_show_loading
     * @param is_show_error
     * @throws JSONException
     */
    public static void getEngWordData(Context context, String url, final Callback callback, boolean is_show_loading, boolean is_show_error) throws JSONException {
        // GET whose reply EngObject.getWordDataResult turns into an EngWordDataResult; it is the
        // only method here that uses EngObject.
        ConnectionServer.getRequest(context, url, new ConnectionServer.SuccessCallback() {
            @Override
            public void onResult(String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        // A guarded parse: malformed JSON ends in onFail with the raw reply.
                        EngWordDataResult dataResult = EngObject.getWordDataResult(result);
                        if (callback != null)
                            callback.onSuccess(dataResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (callback != null)
                            callback.onFail(result);
                    }
                } else if (callback != null) {
                    callback.onFail(result);
                }
            }
        }, new ConnectionServer.FailCallback() {
            @Override
            public void onFail(String result) throws JSONException {
                // As in every other method, failures reported by ConnectionServer reach the
                // listener unchanged, and nothing happens when no listener was given.
                if (callback != null)
                    callback.onFail(result);
            }
        }, is_show_loading, is_show_error);
    }
}
