/*
 * Wraps a private SharedPreferences file named student_account that stores strings. Writes use
 * commit, so they are saved before the call returns.
 */
package com.sybelia.student_eng.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 账号信息存储
 */
public class StudentSharedPreferences {

    private SharedPreferences sp;

    public StudentSharedPreferences(Context context) {
        sp = context.getSharedPreferences("student_account", Context.MODE_PRIVATE);
    }

    public void saveIsExistDValue(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public String queryAccountValue(String key) {
        // A missing key reads back as an empty string, which looks the same as a stored empty
        // value.
        return sp.getString(key, "");
    }

    public void deleteAccountValue(String key) {
        sp.edit().remove(key).commit();
    }
}
