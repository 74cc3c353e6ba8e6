/*
 * Shows a short toast of the text, like GlobalTools.showToast(Context, String).
 */
package com.sybelia.student_eng.util;

import android.content.Context;
import android.widget.Toast;

public class MyToastUtils {

    public static void toastText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
