/*
 * Shows the home page in a WebView with the stored session id as a cookie, and turns certain link
 * addresses into native screens. For word-study links it fetches a word list and downloads each
 * word's audio one at a time into a downTemp folder, skipping files already there. It swaps each
 * word's audio address for the local path and then opens the study screen with the whole result.
 * Two such pipelines run this way: getChaptItemWordData with downRecoderFile and goToNext, and
 * getXCData with downRecoderFile_having and goToNext_having. They share current, musicNum and
 * savePath, and the static handler brings OkHttp callbacks back to the main thread.
 */
package com.sybelia.student_eng.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.activity.MainActivity;
import com.sybelia.student_eng.api.ConnectionServer;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.english.activity.EngChapterChoiceActivity;
import com.sybelia.student_eng.english.activity.EngChapterDialogResultActivity;
import com.sybelia.student_eng.english.activity.EngChapterReciteResultActivity;
import com.sybelia.student_eng.english.activity.EngChapterRepeatResultActivity;
import com.sybelia.student_eng.english.activity.EngWordStudyActivity;
import com.sybelia.student_eng.english.activity.WorkListActivity;
import com.sybelia.student_eng.english.bean.EngWordDataBean;
import com.sybelia.student_eng.english.bean.EngWordDataResult;
import com.sybelia.student_eng.english.bean.EngWordDataResult_having;
import com.sybelia.student_eng.having.EngWordSeclectActivity_having;
import com.sybelia.student_eng.having.EngWordStudyActivity_having;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.GlobalTools;
import com.sybelia.student_eng.util.LogUtil;
import com.sybelia.student_eng.util.Tools;
import com.sybelia.student_eng.widgets.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.DiskCache;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.utils.FileUtils;

/**
 * 首页
 *
 */

public class HomeFragment extends BaseFragment {

    private View view;
    public WebView webView;
    /**
     * Built once per instance from the base address plus the app version code;
     * shouldOverrideUrlLoading and onPageFinished compare addresses to it with equals, so its
     * exact form matters.
     */
    public String HOME_URL = ConnectionServer.BASE_URL + "/yy/?api=" + Tools.getMyVersionCode();
    /**
     * Static, so it can be read without an instance; set from each navigation in
     * shouldOverrideUrlLoading and reset to false in onDetach.
     */
    public static boolean backhome = false;
    /**
     * Static and replaced by initHandler on every onCreateView; getXCData's callbacks post to it
     * to get from the OkHttp thread onto the main thread.
     */
    public static Handler handler = null;
    private static final int OKOKOK = 10000;
    private KJHttp kjHttp;
    private String savePath;
    /**
     * Holds the pos passed to getChaptItemWordData, which judgeUrl always passes as 1.
     */
    private int clickPos = -1;
    /**
     * Index of the word whose audio is being fetched, shared by both download pipelines; set back
     * to 0 after the last word or after a failed download.
     */
    private int current = 0;
    /**
     * Set to 11, 22 or 33 by getXCData; goToNext_having uses it to choose the screen to open.
     */
    private int clickPos_having = -1;
    /**
     * Size of whichever word list is being downloaded; the last index, musicNum - 1, ends the
     * download chain.
     */
    private int musicNum;
    private Button load_again;
    private WebSettings settings;
    private LinearLayout fail_layout;
    private EngWordDataBean engWordDataBean;
    private EngWordDataResult engWordDataResult;
    private EngWordDataResult_having.EngResultBeanData.EngWordDataBean_having engWordDataBean_having;
    private List<EngWordDataResult_having.EngResultBeanData.EngWordDataBean_having> engWordDataBean_havings;
    private EngWordDataResult_having jsonBean;
    private List<EngWordDataBean> wordDataBeans;
    private ProgressDialog pd;
    public static boolean h5back = false;
    private CustomDialog.Builder ibuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before initHandler, but page callbacks come later on the main thread, so
        // handler exists by the time judgeUrl needs it.
        view = View.inflate(getActivity(), R.layout.fragment_home, null);
        initView();
        initHandler();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the static flag so it does not keep a stale value after this fragment leaves its
        // activity.
        backhome = false;
    }

    /**
     * When offline it only shows the retry layout; tapping it calls initView again, which sets the
     * listener again and, once online, sets up the WebView and loads the page.
     */
    private void initView() {
        fail_layout = (LinearLayout) view.findViewById(R.id.nowifi_layout);
        fail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initView();
            }
        });
        if (!GlobalTools.isConnectInternet(getActivity())) {
            fail_layout.setVisibility(View.VISIBLE);
        } else {
            fail_layout.setVisibility(View.GONE);
            webView = (WebView) view.findViewById(R.id.webView_home);
            settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // The page is always fetched from the network rather than from the HTTP cache.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setDomStorageEnabled(true); // 启用DOM Storage
            settings.setAppCacheMaxSize(1024 * 1024 * 8); // 设置缓冲大小，8M
            String appCachePath = getActivity().getCacheDir().getAbsolutePath();
            settings.setAppCachePath(appCachePath);
            settings.setAllowFileAccess(true); // 允许访问文件
            settings.setAppCacheEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            loadUrl();
        }
    }

    private void loadUrl() {
        //设置cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie is set before loadUrl so that the first request already carries the session
        // id; with nothing stored the value is empty.
        cookieManager.setAcceptCookie(true);
        String sessionId = PreferencesManager.getInstance().getString("sessionid", "");
        // Path=/ makes the cookie apply to every path on the host of HOME_URL, not only to /yy/.
        cookieManager.setCookie(HOME_URL, "sessionid=" + sessionId + ";" + " Path=/");
        webView.loadUrl(HOME_URL);
        Log.e("syw", "HOMEFRAGMENT_HOME_URL" + HOME_URL);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("syw", "url:" + url);
                if (!GlobalTools.isConnectInternet(getActivity())) {
                    fail_layout.setVisibility(View.VISIBLE);
                } else {
                    webView.loadUrl(url);
                    // For example, an address containing yy/word/ but not book_list/?url sets
                    // backhome to true, while a book_list/?url address falls through to false.
                    if (url.endsWith("yy/") || HOME_URL.equals(url)) backhome = true;
                    else if ((url.contains("yy/word")) && !url.contains("book_list/?url")) {
                        backhome = true;
                    } else {
                        backhome = false;
                        h5back = true;
                    }
                    // The final value of h5back comes from this check alone: it is true only for
                    // test, balloon, mouse and reading pages.
                    if (url.contains("yy/test") || url.contains("yy/balloon") || url.contains("yy/mouse") || url.contains("yy/reading")) {
                        h5back = true;
                    } else {
                        h5back = false;
                    }
                    // Runs after the address is already loading, so the qjdh and kylls branches
                    // reload HOME_URL to bring the WebView back to the home page.
                    judgeUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!url.endsWith("yy/word/") && !url.contains("?/ys_dcxx")) {
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //控制底部菜单栏的隐藏和显示
                if (HOME_URL.equals(url) || url.endsWith("yy/")) {
                    MainActivity.bottomView.setVisibility(View.VISIBLE);
                } else {
                    MainActivity.bottomView.setVisibility(View.GONE);

                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }

    /**
     * Checks the markers in order and the first match wins; "ys_adcxx" does not contain "ys_dcxx",
     * so the two branches do not collide.
     */
    private void judgeUrl(String url) {
        // 首页的练习不是作业：结果不能带上次打开的作业题提交
        WorkListActivity.workItemId = null;
        if (url != null && url.contains("ys_dcxx")) {
            showProgressDialog("正在下载资源");
            // Takes the last five characters as the id, so it expects a five-character id at the
            // end; for example ".../ys_dcxx/12345" gives "12345".
            String id = url.substring(url.length() - 5, url.length());
            getChaptItemWordData(Constant.getWordData + id, 1);
        } else if (url != null && url.contains("ys_qjdh")) {
            webView.loadUrl(HOME_URL);
            MainActivity.bottomView.setVisibility(View.VISIBLE);
            // Set to -1 before the chooser opens, so the result screen starts from this value.
            EngChapterDialogResultActivity.flag = -1;
            Intent intent = new Intent(getActivity(), EngChapterChoiceActivity.class);
            intent.putExtra("chapter", "qjdh");
            startActivity(intent);
        } else if (url != null && url.contains("ys_kylls")) {
            webView.loadUrl(HOME_URL);
            EngChapterReciteResultActivity.flag = -1;
            EngChapterRepeatResultActivity.flag = -1;
            MainActivity.bottomView.setVisibility(View.VISIBLE);
            Intent intent = new Intent(getActivity(), EngChapterChoiceActivity.class);
            intent.putExtra("chapter", "kylls");
            startActivity(intent);
        } else if (url != null && url.contains("ys_adcxx")) {
            // The id is everything after the last slash; for example ".../ys_adcxx/42" gives "42",
            // and a trailing slash gives an empty id.
            int lastIndex = url.lastIndexOf("/");
            String idid = url.substring(lastIndex + 1, url.length());
            Log.e("idid", idid);
            // The codes 11, 22 and 33 come back as clickPos_having and pick the study, read or
            // write screen.
            getXCData(ConnectionServer.BASE_URL + "/stu/xc/post/study_words/" + idid + "/" + "?sessionid=" + PreferencesManager.getInstance().getString("sessionid", ""), 11);
            // The request is only queued here, and its results are posted to the main thread, so
            // this dialog is shown before any dismissal can run.
            showProgressDialog("正在加载资源");
        } else if (url != null && url.contains("ys_adccrd")) {
            int lastIndex = url.lastIndexOf("/");
            String idid = url.substring(lastIndex + 1, url.length());
            Log.e("idid", idid);
            getXCData(ConnectionServer.BASE_URL + "/stu/xc/post/study_words/" + idid + "/" + "?sessionid=" + PreferencesManager.getInstance().getString("sessionid", ""), 22);
            showProgressDialog("正在加载资源");
        } else if (url != null && url.contains("ys_adcctx")) {
            int lastIndex = url.lastIndexOf("/");
            String idid = url.substring(lastIndex + 1, url.length());
            Log.e("idid", idid);
            getXCData(ConnectionServer.BASE_URL + "/stu/xc/post/study_words/" + idid + "/" + "?sessionid=" + PreferencesManager.getInstance().getString("sessionid", ""), 33);
            showProgressDialog("正在加载资源");
        }
    }

    private void initHandler() {
        // Created on the main thread in onCreateView, so posted runnables and OKOKOK messages run
        // there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OKOKOK:
                        dismissProgressDialog();
                        break;
                }
            }
        };
    }

    /**
     * A new client per call; both callbacks run on an OkHttp background thread, which is why they
     * post to handler before touching the UI.
     */
    private void getXCData(String url, final int pos) {
        //创建okHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                xcDataFailed("下载失败");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Gson gson = new Gson();
                // The body is parsed only for a successful HTTP status; any other status becomes
                // null and takes the failure path below.
                jsonBean = response.isSuccessful() ? gson.fromJson(response.body().string(), EngWordDataResult_having.class) : null;
                // 出错的回复或没有单词时停下
                if (jsonBean == null || jsonBean.data == null || jsonBean.data.list == null || jsonBean.data.list.isEmpty()) {
                    // The server's own message is shown when there is one; otherwise a generic
                    // download-failed text.
                    xcDataFailed(jsonBean == null || TextUtils.isEmpty(jsonBean.message) ? "下载失败" : jsonBean.message);
                    return;
                }
                engWordDataBean_havings = jsonBean.data.list;
                // These fields are written on the OkHttp thread before the post, so
                // downRecoderFile_having reads them on the main thread after they are set.
                musicNum = engWordDataBean_havings.size();
                clickPos_having = pos;
                // 回到主线程; 页面已离开就不再下载
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment has been removed by the time this runs, the downloads
                        // never start.
                        if (isAdded()) downRecoderFile_having();
                    }
                });
            }
        });
    }

    /** 单词数据没拿到 (okhttp 线程): 回到主线程关掉进度框并提示 */
    private void xcDataFailed(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                if (isAdded()) GlobalTools.setTaost(msg, getActivity());
            }
        });
    }

    /**
     * The local name is the last segment of the audio address; for example ".../a/cat.mp3" saves
     * as downTemp/cat.mp3, so two words with the same file name share one file.
     */
    private void downRecoderFile_having() {
        initKjHttp();
        engWordDataBean_having = engWordDataBean_havings.get(current);
        String[] temp = engWordDataBean_having.audio.split("/");
        savePath = FileUtils.getSDCardPath() + "/downTemp/" + temp[temp.length - 1];
        Log.e("savePath", savePath);
        // An existing file is used as is, and the chain moves on synchronously without a request.
        if (new File(savePath).exists()) {
            goToNext_having();
        } else {
            Log.e("eee", engWordDataBean_having.audio);
            kjHttp.download(savePath, engWordDataBean_having.audio, new HttpCallBack() {
                @Override
                public void onSuccess(byte[] t) {
                    super.onSuccess(t);
                    LogUtil.showError(HomeFragment.class, "下载成功" + current);
                    goToNext_having();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    LogUtil.showError(HomeFragment.class, "下载失败" + current + strMsg + errorNo);
                    // Resetting the index makes the next attempt start from the first word again.
                    current = 0;
                    // 不重试: 停下, 关掉进度框并告诉用户
                    dismissProgressDialog();
                    if (isAdded()) GlobalTools.setTaost("下载失败", getActivity());
                    super.onFailure(errorNo, strMsg);
                }
            });
        }
    }

    /**
     * Each word's audio is swapped to its local path before moving on; with musicNum 3 the indexes
     * run 0, 1, 2 and the screen opens at 2.
     */
    private void goToNext_having() {
        engWordDataBean_having.audio = savePath;
        if (current == musicNum - 1) {
            current = 0;
            Intent intent = new Intent();
            if (clickPos_having == 11) {
                intent.setClass(getActivity(), EngWordStudyActivity_having.class);
            } else if (clickPos_having == 22) {
                intent.setClass(getActivity(), EngWordSeclectActivity_having.class);
                intent.putExtra("classStr", "read");
            } else if (clickPos_having == 33) {
                intent.setClass(getActivity(), EngWordSeclectActivity_having.class);
                intent.putExtra("classStr", "write");
            }
            // Passes the whole result, whose list items now hold local paths instead of addresses.
            intent.putExtra("bean", jsonBean);
            startActivity(intent);
        } else {
            current++;
            downRecoderFile_having();
        }
    }

    /**
     * ServerRequest parses the result into an EngWordDataResult, and the callbacks only use the
     * fragment while it is added.
     */
    public void getChaptItemWordData(String url, final int pos) {
        try {
            ServerRequest.getEngWordData(getActivity(), url, new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    if (!isAdded()) return;   // 页面已离开
                    engWordDataResult = (EngWordDataResult) object;
                    clickPos = pos;
                    wordDataBeans = engWordDataResult.getWordDataBeans();
                    musicNum = wordDataBeans.size();
                    // An empty list is sent to onFail, which ignores its text and shows the
                    // generic failure message.
                    if (musicNum == 0) {   // 没有单词
                        onFail("");
                        return;
                    }
                    downRecoderFile();
                }

                @Override
                public void onFail(String result) {
                    dismissProgressDialog();
                    if (isAdded()) GlobalTools.setTaost("下载失败", getActivity());
                }
            }, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like downRecoderFile_having but for EngWordDataBean, naming the local file after the
     * last segment of getAudio().
     */
    public void downRecoderFile() {
        initKjHttp();
        engWordDataBean = wordDataBeans.get(current);
        String[] temp = engWordDataBean.getAudio().split("/");
        savePath = FileUtils.getSDCardPath() + "/downTemp/" + temp[temp.length - 1];
        LogUtil.showPrint(HomeFragment.class, savePath);
        if (new File(savePath).exists()) {
            goToNext();
        } else {
            // On success the chain moves to the next word; on failure it stops, closes the dialog
            // and resets current.
            kjHttp.download(savePath, engWordDataBean.getAudio(), new HttpCallBack() {
                @Override
                public void onSuccess(byte[] t) {
                    super.onSuccess(t);
                    LogUtil.showError(HomeFragment.class, "下载成功" + current);
                    goToNext();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    LogUtil.showError(HomeFragment.class, "下载失败" + current + strMsg + errorNo);
                    current = 0;
                    // 不重试: 停下, 关掉进度框并告诉用户
                    dismissProgressDialog();
                    if (isAdded()) GlobalTools.setTaost("下载失败", getActivity());
                    super.onFailure(errorNo, strMsg);
                }
            });
        }
    }

    /**
     * Builds a fresh KJHttp with a disk cache under KJLibrary/cache on each call, so every word's
     * download uses a new client.
     */
    private void initKjHttp() {
        kjHttp = new KJHttp();
        HttpConfig h = new HttpConfig();
        File folder = FileUtils.getSaveFolder("KJLibrary/cache");
        h.mCache = new DiskCache(folder, 2);
        kjHttp.setConfig(h);
    }

    private void goToNext() {
        engWordDataBean.setAudio(savePath);
        // Same end test as goToNext_having; here the progress dialog is closed only after the
        // study screen has been started.
        if (current == musicNum - 1) {
            current = 0;
            Intent intent = new Intent(getActivity(), EngWordStudyActivity.class);
            intent.putExtra("bean", engWordDataResult);
            startActivity(intent);
            dismissProgressDialog();
        } else {
            current++;
            downRecoderFile();
        }
    }
}
