/*
 * Base screen for the app's activities. onCreate registers the activity with AppManager's shared
 * stack and onDestroy removes it, so AppManager can finish any open screens later. It also takes
 * the PreferencesManager singleton and offers helpers for navigation, toasts, the transition
 * animation, installing a downloaded package and a double back press to exit. Every subclass must
 * implement onClick(View); the shown subclasses switch on the clicked view's id there.
 */
package com.sybelia.student_eng.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sybelia.student_eng.application.AppManager;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.GlobalTools;

import java.io.File;

public abstract class BaseActivity extends FragmentActivity {
    public ProgressDialog progressDialog;
    public PreferencesManager preferencesManager = null;
    public String httpurl = "";
    /**
     * Time in milliseconds of the last back press that showed the exit hint. At 0 the first press
     * always counts as the first of a pair.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppManager ignores an activity already on its stack, so the stack never holds
        // duplicates.
        AppManager.getAppManager().addActivity(this);
        preferencesManager = PreferencesManager.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    public abstract void onClick(View v);

    /**
     * 取消网络访问的进度条
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the field makes a second call a no-op.
            progressDialog = null;
        }
    }

    /**
     * 活动跳转
     */
    public void JumpToActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // With FLAG_ACTIVITY_CLEAR_TOP, if cls is already running in this task, the activities
        // above it are finished instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 跳转页面
     * @param extras 可为 null
     * @param finishSelf 是否关闭当前页面
     */
    public void jumpToPage(Class<?> cls, Bundle extras, boolean finishSelf) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (finishSelf) {
            finish();
        }
    }

    /**
     * 添加活动动画效果
     */
    public void IntentAnim() {
        if (Constant.VERSION_SDK >= 5) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    public void showToastMsg(int rId) {
        GlobalTools.showToast(this, rId);
    }

    public void showToastMsg(String msg) {
        GlobalTools.showToast(this, msg);
    }

    /**
     * 安装下载的apk
     */
    protected void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 2秒内按两次返回键退出
     */
    public void exitBy2Click() {
        // Example: a press at time t records t. A second press at t+1500 ms exits through
        // AppManager, while one at t+2500 ms only shows the hint again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000) {
            showToastMsg("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            AppManager.getAppManager().AppExit(this);
        }
    }
}
