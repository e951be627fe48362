/*
 * Receives the end of an initialization run: either a full-scan signal or one stored app record.
 */
package com.sollazo.appbackupandrestore.apk;

import android.content.Context;

import com.sollazo.appbackupandrestore.database.AppData;

public interface InitializeCallback {
    void onInitializationComplete();

    void onApplicationInitialized(Context context, AppData appData);
}
