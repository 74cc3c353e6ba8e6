// Stand-in for KJFrame's DiskCache (not served by any registry): the cache KJHttp is configured with; it makes the folder, nothing is cached.
package org.kymjs.kjframe.http;

import java.io.File;

public class DiskCache implements Cache {

    public DiskCache(File folder, int maxSizeMB) {
        folder.mkdirs();
    }
}
