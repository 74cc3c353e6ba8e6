/*
 * Turns a version-check reply into a VersionCheck bean by reading four string fields from its
 * "data" object.
 */
package com.sybelia.student_eng.object;

import com.sybelia.student_eng.javabean.VersionCheck;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCkeckObject {

    /**
     * "data" 必须有, 其中各字段缺少时为 ""
     */
    public static VersionCheck parseVersionCheck(String json) throws JSONException {
        // getJSONObject throws JSONException when "data" is absent or is not an object, and the
        // method passes that on to its caller.
        JSONObject dataObject = new JSONObject(json).getJSONObject("data");
        VersionCheck versionCheck = new VersionCheck();
        versionCheck.setLast_version(dataObject.optString("last_version"));
        versionCheck.setUpdate(dataObject.optString("update"));
        versionCheck.setDownload(dataObject.optString("download"));
        versionCheck.setContent(dataObject.optString("content"));
        return versionCheck;
    }
}
