/*
 * Runs startup work for an Activity. It first clears the SD-card app rows from AppDatabase, then
 * starts InitializeApplicationTask and RefreshArchiveApplicationTask on the thread pool, with this
 * controller as the callback for both. The listener's onReady is reached only through
 * onInitializationComplete. On later launches that call happens straight away, and otherwise it
 * happens when the initialize task invokes the callback. The per-app and refresh callbacks only
 * log.
 */
package com.sollazo.appbackupandrestore.initialize;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.sollazo.appbackupandrestore.apk.InitializeApplicationTask;
import com.sollazo.appbackupandrestore.apk.InitializeCallback;
import com.sollazo.appbackupandrestore.apk.RefreshArchiveApplicationTask;
import com.sollazo.appbackupandrestore.apk.RefreshCallback;
import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.database.AppDatabase;
import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.util.PreferenceData;

public class AppInitializeController implements InitializeCallback, RefreshCallback {

    private Activity mActivity;
    /**
     * Can be null. onInitializationComplete checks it before calling onReady.
     */
    private InitializeListener listener;

    public AppInitializeController(Activity activity, InitializeListener listener) {
        mActivity = activity;
        this.listener = listener;
    }

    @Override
    public void onInitializationComplete() {
        AppLogger.debug("DemoStudio.ApkExtractor.AppInitializeController", "onInitializeApplicationAsynctaskCompleted: ");
        if (listener != null) {listener.onReady();}

    }

    @Override
    public void onApplicationInitialized(Context context, AppData currentAppData) {
        AppLogger.debug("DemoStudio.ApkExtractor.AppInitializeController", "onInitializeApplicationAsynctaskCompleted: ");
    }

    @Override
    public void onRefreshComplete() {
        AppLogger.debug("DemoStudio.ApkExtractor.AppInitializeController", "onRefreshArciveApplicationAsynctaskCompleted: ");
    }

    public void initializeApplication() {
        AppLogger.debug("DemoStudio.ApkExtractor.AppInitializeController", "initializedApplication: ");
        // This clear runs synchronously, so both tasks start only after the SD-card rows are gone.
        AppDatabase.getInstance(mActivity).clearSdCardAppData();
        /* Initialize Application */
        new InitializeApplicationTask(mActivity, !PreferenceData.isAppInitialized(mActivity), this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Once the app has been initialized before, the listener is told it is ready at once,
        // without waiting for the task that was just started.
        if (PreferenceData.isAppInitialized(mActivity)) {onInitializationComplete();}

        /* Refresh archived applications */
        new RefreshArchiveApplicationTask(mActivity, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

}
