// Stand-in for KJFrame's DiskCache (not served by any registry): the cache KJHttp is configured with; nothing is cached.
package org.kymjs.kjframe.http;

import java.io.File;

public class DiskCache implements Cache {

    /** folder 由调用方建好 (FileUtils.getSaveFolder) */
    public DiskCache(File folder, int maxSizeMB) {
    }
}
