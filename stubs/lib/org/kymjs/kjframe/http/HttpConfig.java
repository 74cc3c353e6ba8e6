// Stand-in for KJFrame's HttpConfig (not served by any registry): the settings the app gives KJHttp.setConfig.
package org.kymjs.kjframe.http;

public class HttpConfig {
    public Cache mCache;
    /** 二级缓存 */
    public boolean useDelayCache = true;
}
