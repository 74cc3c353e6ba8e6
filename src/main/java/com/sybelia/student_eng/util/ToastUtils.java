/*
 * Shows a toast from a string resource with a duration chosen by the caller.
 */
package com.sybelia.student_eng.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }
}
