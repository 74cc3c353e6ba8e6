/*
 * Singleton wrapper over the private "tbkt_student" SharedPreferences file. The file is looked up
 * through TBKTApplication on every call, so it needs the application's onCreate to have set its
 * instance first.
 */
package com.sybelia.student_eng.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置存储
 */
public class PreferencesManager {

    private static PreferencesManager instance;

    public static PreferencesManager getInstance() {
        if (instance == null) {
            instance = new PreferencesManager();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return TBKTApplication.getInstance().getSharedPreferences("tbkt_student", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit() writes synchronously before returning; its success flag is ignored.
        sp().edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }
}
