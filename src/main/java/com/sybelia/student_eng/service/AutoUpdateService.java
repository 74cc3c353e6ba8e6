/*
 * Runs a one-shot version check in the background. onStartCommand builds the check URL from
 * Constant.newVersonInterf and the installed version code, then asks ServerRequest for the result.
 * On success it stores the result as JSON under the "VersionCheck" preference key. Success,
 * failure and a JSONException while building the request each end with stopSelf.
 */
package com.sybelia.student_eng.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.sybelia.student_eng.api.ServerRequest;
import com.sybelia.student_eng.application.PreferencesManager;
import com.sybelia.student_eng.util.Constant;
import com.sybelia.student_eng.util.Tools;

import org.json.JSONException;

/**
 * 后台检查新版本，结果存入 "VersionCheck" 供 Tools.getVersionCheckData 读取
 */
public class AutoUpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it offers no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = Constant.newVersonInterf + "&api=" + Tools.getAppVersionCode(this);
        try {
            ServerRequest.getVersionCheck(this, url, new ServerRequest.Callback() {
                @Override
                public void onSuccess(Object object) {
                    PreferencesManager.getInstance().putString("VersionCheck", new Gson().toJson(object));
                    stopSelf();
                }

                @Override
                public void onFail(String result) {
                    stopSelf();
                }
            }, false, false);
        } catch (JSONException e) {
            stopSelf();
        }
        // START_NOT_STICKY means the system does not restart the service to retry the check if the
        // process is killed before stopSelf runs.
        return START_NOT_STICKY;
    }
}
