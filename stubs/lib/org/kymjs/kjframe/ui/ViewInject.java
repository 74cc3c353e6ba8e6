// Stand-in for KJFrame's ViewInject (not served by any registry): shows a progress dialog.
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.app.ProgressDialog;

public class ViewInject {

    public static ProgressDialog getprogress(Activity activity, String msg, boolean cancel) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(cancel);
        dialog.show();
        return dialog;
    }
}
