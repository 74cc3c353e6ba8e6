/*
 * App-level helpers for versioning and updates. It reads the installed version code, formats the
 * current time, restores the update information kept as JSON in preferences, and shows an upgrade
 * dialog. jumpUpdateActivity ties DialogUtil to the download path and to the last_day preference,
 * which records the day the user postponed an optional update.
 */
package com.sybelia.student_eng.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sybelia.student_eng.R;
import com.sybelia.student_eng.api.ConnectionServer;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.application.TBKTApplication;
import com.sybelia.student_eng.javabean.VersionCheck;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {

    /**
     * 当前应用的版本号
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 means the package lookup failed.
            return 0;
        }
    }

    public static int getMyVersionCode() {
        // Uses the application singleton, so it works where no Context is at hand.
        return getAppVersionCode(TBKTApplication.getInstance());
    }

    public static String getNowTimeWithFormat(String format) {
        // Creates a new formatter on each call, using the default locale and time zone. The
        // pattern yyyy-MM-dd is the one stored under last_day.
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * AutoUpdateService 保存的升级信息，没有时返回 null
     */
    public static VersionCheck getVersionCheckData() {
        String json = PreferencesManager.getInstance().getString("VersionCheck", "");
        // A missing or empty stored string gives null, so callers must check for null before
        // reading fields.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, VersionCheck.class);
    }

    /**
     * 有新版本时弹出升级对话框 (update: 2 强制更新, 1 普通更新)
     */
    public static void jumpUpdateActivity(final Context context, VersionCheck versionCheck) {
        DialogUtil dialog = new DialogUtil() {
            @Override
            public void positiveContent() {
                // Opens the download address with whatever app handles VIEW for that URL.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ConnectionServer.BASE_URL + Constant.downloadAppInterf));
                context.startActivity(intent);
            }

            @Override
            public void middleContent() {
            }

            @Override
            public void negativeContent() {
                // Postponing only stores today's date under last_day and lets the app carry on.
                PreferencesManager.getInstance().putString("last_day", getNowTimeWithFormat("yyyy-MM-dd"));
            }
        };
        // An update value of "2" shows only the upgrade button and "1" adds a postpone button. Any
        // other value, including null, shows no dialog, because equals is called on the literal.
        if ("2".equals(versionCheck.getUpdate())) {
            dialog.singleDialog(context, context.getString(R.string.tip_title), versionCheck.getContent(), "升级");
        } else if ("1".equals(versionCheck.getUpdate())) {
            dialog.doubleDialog(context, context.getString(R.string.tip_title), versionCheck.getContent(), "升级", "暂不升级");
        }
    }
}
