/*
 * Called when an archive refresh task has finished its background work.
 */
package com.sollazo.appbackupandrestore.apk;

public interface RefreshCallback {
    void onRefreshComplete();
}
