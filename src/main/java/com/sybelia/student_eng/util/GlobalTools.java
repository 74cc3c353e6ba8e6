/*
 * Static helpers for screens: network checks that show a toast when offline, a single shared
 * loading dialog, toast shortcuts, device and app information readers, and a builder for
 * state-based button backgrounds. The loading dialog lives in one static field, so only one is
 * tracked at a time. Showing a new dialog first dismisses the previous one, and
 * progressDialogDismiss is the only way the code closes it.
 */
package com.sybelia.student_eng.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.sybelia.student_eng.R;

/**
 * 全局工具类
 */
public class GlobalTools {

    /**
     * The only reference to the current loading dialog. It keeps the Context passed to
     * progressDialogShow until it is dismissed.
     */
    private static ProgressDialog progressDialog;

    /**
     * 是否连接网络
     */
    public static boolean isConnectInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the next line treats
        // that as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 检查网络，无网络时提示
     */
    public static boolean checkNet(Context context) {
        boolean connected = isConnectInternet(context);
        if (!connected) {
            // The no-network string resource is shown before false is returned, so callers only
            // need to check the result.
            showToast(context, R.string.no_wife);
        }
        return connected;
    }

    /**
     * 显示加载框
     */
    public static void progressDialogShow(Context context) {
        // Dismissing first stops a second call from leaving an earlier dialog on screen with no
        // reference left to close it.
        progressDialogDismiss();
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the back key cannot remove it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
    }

    /**
     * 关闭加载框
     */
    public static void progressDialogDismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes repeated dismiss calls do nothing.
            progressDialog = null;
        }
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes the message first and the context second, the reverse of showToast.
     */
    public static void setTaost(String msg, Context context) {
        showToast(context, msg);
    }

    public static void setMessage(Context context, String msg) {
        showToast(context, msg);
    }

    /**
     * 系统版本
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机厂商
     */
    public static String getAndroidName(Context context) {
        return Build.MANUFACTURER;
    }

    /**
     * 手机型号
     */
    public static String getDeviceISN(Context context) {
        return Build.MODEL;
    }

    /**
     * 设备唯一标识
     */
    public static String getDeviceType(Context context) {
        // Reads the ANDROID_ID value from the secure settings.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 应用版本名
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string is returned when the package lookup fails.
            return "";
        }
    }

    /**
     * 按钮背景选择器，-1 表示该状态无图
     */
    public static StateListDrawable newSelector(Context context, int idNormal, int idPressed, int idFocused, int idUnable) {
        // StateListDrawable uses the first entry whose states all match, so the order matters.
        // Pressed and focused come before plain enabled, and the empty state set comes last and
        // catches a disabled button. Example: a pressed, enabled button matches the first entry; a
        // disabled button matches only the last.
        StateListDrawable bg = new StateListDrawable();
        addState(context, bg, new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, idPressed);
        addState(context, bg, new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, idFocused);
        addState(context, bg, new int[]{android.R.attr.state_enabled}, idNormal);
        addState(context, bg, new int[]{}, idUnable);
        return bg;
    }

    private static void addState(Context context, StateListDrawable bg, int[] state, int id) {
        // An id of -1 skips the entry, so that state falls through to a later one. With idUnable
        // set to -1, a disabled button gets no image from this drawable.
        if (id != -1) {
            bg.addState(state, context.getResources().getDrawable(id));
        }
    }
}
