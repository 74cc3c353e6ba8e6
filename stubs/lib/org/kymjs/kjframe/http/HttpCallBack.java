// Stand-in for KJFrame's HttpCallBack (not served by any registry): the replies KJHttp reports on the main thread.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {
    /** jsonPost 的应答 */
    public void onSuccess(String t) {
    }

    /** download 下载到的内容 */
    public void onSuccess(byte[] t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }
}
