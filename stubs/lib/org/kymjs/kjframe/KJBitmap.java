// Stand-in for KJFrame's KJBitmap (not served by any registry): loads an image from a URL or file off the main thread into a view.
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class KJBitmap {

    /** ImageView 显示为图片，其他 View 显示为背景 */
    public void display(final View view, final String uri) {
        new Thread() {
            @Override
            public void run() {
                try {
                    InputStream in = uri.startsWith("http") ? new URL(uri).openStream() : new FileInputStream(uri);
                    byte[] data = KJHttp.readAll(in);
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (view instanceof ImageView) {
                                ((ImageView) view).setImageBitmap(bitmap);
                            } else {
                                view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
