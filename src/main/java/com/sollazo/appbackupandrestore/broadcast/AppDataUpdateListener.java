/*
 * Callback that receives the operation code from an app-data update broadcast, for example 100
 * after an install or 102 after an uninstall.
 */
package com.sollazo.appbackupandrestore.broadcast;

public interface AppDataUpdateListener {

    void onAppDataUpdated(int operation);


}
