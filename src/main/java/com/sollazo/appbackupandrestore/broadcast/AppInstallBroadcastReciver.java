/*
 * Responds to package added or changed broadcasts by starting an InitializeApplicationTask on the
 * thread pool for the named package, with this receiver as its callback. When the task reports the
 * initialized AppData, the receiver sends the app-data update action with code 100 so that an
 * AppDataUpdateBroadcastReciver can notify its listener. If the auto-extract preference is on, it
 * then also starts an ApkExtractionTask for that app. The whole-run completion callback only logs.
 */
package com.sollazo.appbackupandrestore.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sollazo.appbackupandrestore.apk.ApkExtractionTask;
import com.sollazo.appbackupandrestore.apk.InitializeApplicationTask;
import com.sollazo.appbackupandrestore.apk.InitializeCallback;
import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.util.PreferenceData;

public class AppInstallBroadcastReciver extends BroadcastReceiver implements InitializeCallback {

    @Override
    public void onInitializationComplete() {
        AppLogger.debug("DemoStudio.ApkExtractor.AppInstallBroadcastReciver",
                "onInitializeApplicationAsynctaskCompleted() No Broadcast Send");
    }

    @Override
    public void onApplicationInitialized(Context context, AppData initializedData) {
        AppLogger.debug("DemoStudio.ApkExtractor.AppInstallBroadcastReciver",
                "onInitializeApplicationAsynctaskCompleted: " + initializedData);

        try {
            final String ACTION = "com.sollazo.appbackupandrestore.broadcast.AppDataUpdateBroadcastReciver.ACTION";
            Intent intnet = new Intent();
            intnet.setAction(ACTION);
            // 100 is the operation code passed to AppDataUpdateListener.onAppDataUpdated. The
            // uninstall receiver sends 102 on the same action.
            intnet.putExtra("AppDataUpdateBroadcastReciver.EXTRA", 100);
            context.sendBroadcast(intnet);
        } catch (Exception e) {

            AppLogger.error("DemoStudio.ApkExtractor.AppInstallBroadcastReciver",
                    "onInitializeApplicationAsynctaskCompleted: " + e.getMessage());
        }

        // This runs after the broadcast attempt whether or not sending failed, because that
        // exception is caught and only logged.
        if (PreferenceData.isAutoExtractApp(context)) {
            new ApkExtractionTask(context, initializedData, false, null)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.debug("DemoStudio.ApkExtractor.AppInstallBroadcastReciver", "onReceive() ");

        // Package broadcasts carry a URI such as "package:com.example.app", and its
        // scheme-specific part is the bare package name "com.example.app".
        String packageName = intent.getData().getSchemeSpecificPart();

        AppLogger.debug("DemoStudio.ApkExtractor.AppInstallBroadcastReciver",
                "onReceive() " + intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) + "     "
                + intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED) + "     " + packageName);

        // Only added and changed actions start initialization. Any other action reaching this
        // receiver is ignored.
        if ((intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction()
                .equals(Intent.ACTION_PACKAGE_CHANGED)) && packageName != null) {

            new InitializeApplicationTask(context, packageName, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }
}
