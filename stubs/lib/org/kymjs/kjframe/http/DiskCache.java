// Stand-in for KJFrame's DiskCache (not served by any registry): a disk cache folder and its size in MB.
package org.kymjs.kjframe.http;

import java.io.File;

public class DiskCache implements Cache {
    private final File folder;
    private final int maxSizeMB;

    public DiskCache(File folder, int maxSizeMB) {
        folder.mkdirs();
        this.folder = folder;
        this.maxSizeMB = maxSizeMB;
    }
}
