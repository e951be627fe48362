/*
 * Receives the app-data update broadcast and hands its integer operation code to a single
 * registered listener. The install and uninstall receivers send this action with codes 100 and
 * 102.
 */
package com.sollazo.appbackupandrestore.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollazo.appbackupandrestore.util.AppLogger;

public class AppDataUpdateBroadcastReciver extends BroadcastReceiver {

    /**
     * Set through setListener. While it is null, received broadcasts are logged and then dropped.
     */
    private AppDataUpdateListener listener;

    public void setListener(AppDataUpdateListener listener) {
        AppLogger.debug("DemoStudio.ApkExtractor.AppDataUpdateBroadcastReciver", "setOnAppDataUpdateListener: ");
        this.listener=listener;
    }



    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.debug("DemoStudio.ApkExtractor.AppDataUpdateBroadcastReciver", "onReceive: "+listener);
        if (listener != null) {
            // If the sender left out the extra, the listener gets 99 instead.
            listener.onAppDataUpdated(intent.getIntExtra("AppDataUpdateBroadcastReciver.EXTRA", 99));
        }
    }

}
