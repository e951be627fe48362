/*
 * Callback that AppInitializeController calls through onReady once startup initialization counts
 * as complete.
 */
package com.sollazo.appbackupandrestore.initialize;

public interface InitializeListener {

    public void onReady();


}
