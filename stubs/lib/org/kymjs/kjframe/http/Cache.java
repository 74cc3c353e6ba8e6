// Stand-in for KJFrame's Cache (not served by any registry): the cache type HttpConfig holds.
package org.kymjs.kjframe.http;

public interface Cache {
}
