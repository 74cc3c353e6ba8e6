/*
 * Recursively empties a directory; the directory itself is kept.
 */
package com.sybelia.student_eng.util;

import java.io.File;

public class FileUtils {

    /**
     * 删除目录下的所有文件
     */
    public static void deleteFiles(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // listFiles gives null for a missing, non-directory or unreadable path, and then nothing
        // happens.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file.getPath());
            }
            // Subdirectories are emptied first because File.delete fails on non-empty directories.
            // Any failure is ignored.
            file.delete();
        }
    }
}
