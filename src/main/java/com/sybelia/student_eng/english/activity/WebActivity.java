/*
 * Shows a task page from the server in a WebView, choosing the address from the "webtype" and
 * "result" extras and the serialized task details. Without a network connection a retry layout is
 * shown instead, and tapping it runs the whole setup again. Links inside the page are intercepted:
 * list pages close the activity, and other links load in the same view. Back is passed to the
 * page's script instead of closing the screen.
 */
package com.sybelia.student_eng.english.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sybelia.student_eng.R;
import com.sybelia.student_eng.api.ConnectionServer;
import com.sybelia.student_eng.english.bean.EngWorkListBean;
import com.sybelia.student_eng.util.GlobalTools;

/**
 * 授课任务url
 */
public class WebActivity extends Activity {
    private WebView webView;
    private String webtype;
    private WebSettings settings;
    private EngWorkListBean.DataBean.TaskDetailsBean taskDetailsBean;
    private LinearLayout fail_layout;
    private String taskid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Placed before super.onCreate and setContentView, because window features must be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView)findViewById(R.id.webview_activity);
        // Read without a null check but dereferenced whenever a URL is built, so callers must
        // always pass it.
        taskDetailsBean = (EngWorkListBean.DataBean.TaskDetailsBean) getIntent().
                getSerializableExtra("taskDetailsBean");
        webtype = getIntent().getStringExtra("webtype");
        taskid = getIntent().getStringExtra("taskid");
        initWebView();
    }

    private void initWebView() {
        fail_layout = (LinearLayout)findViewById(R.id.nowifi_layout);
        fail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initWebView();
            }
        });
        // Connectivity is checked on every call, including retries from the fail layout; settings
        // are applied and the page loaded only when online.
        if (!GlobalTools.isConnectInternet(this)) {
            fail_layout.setVisibility(View.VISIBLE);
        } else {
            fail_layout.setVisibility(View.GONE);
            settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // Cache is bypassed so each load fetches the current task state from the server.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            // 自适应屏幕
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            loadUrl();
        }
    }
    /**
     * 加载url
     *
     *            0：答题页面， 1：查答案页面
     */
    private void loadUrl( ) {
        // 0 opens the page for doing the task and 1 opens its results. For webtype "balloon",
        // text_catalog_id 7 and id 42, result 0 gives BASE_URL + "/yy/balloon/7/1/?object_id=42",
        // and result 1 gives BASE_URL + "/yy/balloon/42/result/1/". Any other result or webtype
        // loads nothing.
        int result = getIntent().getIntExtra("result", 0);
        if(result == 0){
            if("balloon".equals(webtype)){
                webView.loadUrl(ConnectionServer.BASE_URL + "/yy/balloon/" + taskDetailsBean.text_catalog_id
                        +"/1/?object_id=" + taskDetailsBean.id);
            }else if("mouse".equals(webtype)){
                webView.loadUrl(ConnectionServer.BASE_URL + "/yy/mouse/" + taskDetailsBean.text_catalog_id
                        +"/1/?object_id=" + taskDetailsBean.id);
            }else if("test".equals(webtype)){
                webView.loadUrl(ConnectionServer.BASE_URL + "/yy/task/" + taskDetailsBean.id + "/do/");
            }
        }else if(result == 1){
            if("balloon".equals(webtype)){
                webView.loadUrl(ConnectionServer.BASE_URL + "/yy/balloon/" + taskDetailsBean.id+"/result/1/");
            }else if("mouse".equals(webtype)){
                webView.loadUrl(ConnectionServer.BASE_URL + "/yy/mouse/" + taskDetailsBean.id+"/result/1/");
            }else if("test".equals(webtype)){
                webView.loadUrl(ConnectionServer.BASE_URL + "/yy/task/" + taskDetailsBean.id + "/result/");
            }
        }

        // Installed on each loadUrl call; returning true for every link stops the WebView from
        // navigating on its own, so this code decides each time.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("syw", "url2:"+url);
                if (!GlobalTools.isConnectInternet(WebActivity.this)) {
                    fail_layout.setVisibility(View.VISIBLE);
                } else {
                    // A URL naming one of the list pages closes the screen instead of being
                    // loaded.
                    if(url.contains("ys_worklist") || url.contains("yy/balloon/list/") || url.contains("yy/mouse/list/")){
                        //列表页面，结束页面WebActivity
                        finish();
                    }else{
                        view.loadUrl(url);
                        // A URL ending in "yy/" is passed to loadUrl, but the activity finishes
                        // right after, so that page is not kept on screen.
                        if(url.endsWith("yy/")){
                            finish();
                        }

                    }
                }
                return true;
            }

        });
    }

    /**
     * 返回键交给页面js处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls the page's PageReturn() so the page decides what happens, and is consumed so
        // the system never closes the activity on Back. Other keys (volume...) go to the system.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //调用js捕获返回键
            webView.loadUrl("javascript:PageReturn();");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView's resources are released together with
        // the activity.
        if(webView != null){
            webView.destroy();
        }
        super.onDestroy();
    }
}
