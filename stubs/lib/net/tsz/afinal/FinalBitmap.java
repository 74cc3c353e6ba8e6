// Stand-in for afinal's FinalBitmap (not served by any registry): shows an image from a URL or file via KJBitmap.
package net.tsz.afinal;

import android.content.Context;
import android.view.View;

import org.kymjs.kjframe.KJBitmap;

public class FinalBitmap {
    private final KJBitmap loader = new KJBitmap();

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public void display(View view, String uri) {
        loader.display(view, uri);
    }
}
