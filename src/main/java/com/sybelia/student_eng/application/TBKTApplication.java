/*
 * Application object that publishes itself through a static instance in onCreate. It holds a
 * cookie string, empty by default, and creates the AIEngineUtils that the recording screens read
 * from it.
 */
package com.sybelia.student_eng.application;

import android.app.Application;

import com.sybelia.student_eng.english.utils.AIEngineUtils;

public class TBKTApplication extends Application {

    private static TBKTApplication instance;
    private String cookies = "";
    // 驰声语音评测
    public AIEngineUtils aiEngineUtils;

    public static TBKTApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        aiEngineUtils = new AIEngineUtils();
    }

    public String getCookies() {
        return cookies;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }
}
