/*
 * Contract with one method, dispose, which BaseNetRequester implements by trimming the shared
 * request queue.
 */
package com.ap.base.net.lifecycle;

public interface Disposable {

    void dispose();
}
