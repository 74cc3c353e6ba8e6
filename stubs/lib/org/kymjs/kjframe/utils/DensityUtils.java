// Stand-in for KJFrame's DensityUtils (not served by any registry): the screen width in pixels.
package org.kymjs.kjframe.utils;

import android.content.Context;

public class DensityUtils {

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
