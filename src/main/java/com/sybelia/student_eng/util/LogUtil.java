/*
 * Writes error and info log lines tagged with the given class's simple name.
 */
package com.sybelia.student_eng.util;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    public static void showError(Class<?> cls, String msg) {
        Log.e(cls.getSimpleName(), msg);
    }

    public static void showPrint(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }
}
