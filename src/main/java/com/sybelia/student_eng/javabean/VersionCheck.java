/*
 * Result of the version check, with fields for the latest version, the update flag, a download
 * address and release notes. SetFragment opens the update screen only when update is "1" or "2".
 * Gson maps fields by name both when reading the response and when the object is stored, so
 * renaming a field breaks both mappings.
 */
package com.sybelia.student_eng.javabean;

/**
 * 版本检查结果 (update: "2" 强制更新, "1" 普通更新), Gson 存到 "VersionCheck"
 */
public class VersionCheck {
    private String last_version;
    /**
     * "2" forces the update and "1" offers it; SetFragment treats any other value as no update.
     */
    private String update;
    private String download;
    private String content;

    public String getLast_version() {
        return last_version;
    }

    public void setLast_version(String last_version) {
        this.last_version = last_version;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
