/*
 * Handles a tap on one app cell of the home-screen widget grid. It reads the tapped record's id
 * from the intent, loads that app record from AppDatabase, and carries out the operation code
 * stored in PreferenceData, which is chosen earlier through AppWidgetOperationClickedService. The
 * extract operation runs an ApkExtractionTask on the AsyncTask thread pool, with this service as
 * its listener. The listener callbacks report back by posting text to the ToastHandler. That
 * handler is only created in onCreate, so no message can be sent before onCreate has run.
 */
package com.sollazo.appbackupandrestore.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;

import com.sollazo.appbackupandrestore.apk.ApkExtractionTask;
import com.sollazo.appbackupandrestore.apk.ExtractionListener;
import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.database.AppDatabase;
import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.util.PreferenceData;

import java.io.File;
import java.util.ArrayList;

public class AppWidgetAppDataClickedService extends Service implements ExtractionListener {
    /**
     * Created in onCreate on the service's main thread, so the toasts it shows run there even when
     * the extraction callbacks post from elsewhere.
     */
    private ToastHandler messageHandler;

    @Override
    public void onNothingExtracted() {
        AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetAppDataClickedService", "onApkExtractionAsyncTaskFailed() ");
        try {
            Message message = new Message();
            message.obj = "Apk Extraction Failed";
            messageHandler.sendMessage(message);
        } catch (Exception e) {
            AppLogger.error("AcmeApps.ApkExtractor.AppWidgetAppDataClickedService", "onApkExtractionAsyncTaskFailed: " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetAppDataClickedService", "onCreate() ");
        messageHandler = new ToastHandler(AppWidgetAppDataClickedService.this);
    }

    @Override
    public void onExtracted(final ArrayList fileList) {
        AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetAppDataClickedService", "onApkExtractionAsyncTaskSuccess() ");
        try {
            if (fileList != null && fileList.size() > 0) {
                Message message = new Message();
                message.obj = "Apk saved in Sd-Card " + fileList.get(0);
                messageHandler.sendMessage(message);
            }
        } catch (Exception e) {
            AppLogger.error("AcmeApps.ApkExtractor.AppWidgetAppDataClickedService", "onApkExtractionAsyncTaskSuccess: " + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetAppDataClickedService", "onStartCommand() ");
        // A sticky restart delivers a null intent
        String appDataId = intent != null ? intent.getStringExtra("EXTRA_ADD_DATA_ID") : null;
        // Ids that are blank or only whitespace are ignored, as are ids with no matching record.
        if (appDataId != null && !appDataId.trim().isEmpty()) {
            AppData appData = AppDatabase.getInstance(AppWidgetAppDataClickedService.this).getAppData(appDataId);
            if (appData != null) {
                try {
                    // The operation is read at tap time, so a tap uses whichever toolbar mode was
                    // picked last; values other than 100 to 104 match no case and do nothing.
                    switch (PreferenceData.getWidgetOperation(AppWidgetAppDataClickedService.this)) {
                        case 100:
                            AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetAppDataClickedService", "onStartCommand(EXTRACT) ");
                            // The "Start Extraction" toast is queued before the task starts, so it
                            // appears ahead of the result toast from onExtracted or
                            // onNothingExtracted.
                            Message message = new Message();
                            message.obj = "Start Extraction";
                            messageHandler.sendMessage(message);
                            ApkExtractionTask task = new ApkExtractionTask(AppWidgetAppDataClickedService.this, appData, false, this);
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            break;
                        case 101:
                            AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetAppDataClickedService", "onStartCommand(UNINSTALL) ");
                            Intent unInstall = new Intent(Intent.ACTION_DELETE);
                            // The new-task flag is needed because the activity is started from a
                            // service context, not an activity.
                            unInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            unInstall.setData(Uri.parse("package:" + appData.getPackageName()));
                            startActivity(unInstall);
                            break;
                        case 102:
                            AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetAppDataClickedService", "onStartCommand(RUN) ");
                            Intent Run = getPackageManager().getLaunchIntentForPackage(appData.getPackageName());
                            startActivity(Run);
                            break;
                        case 103:
                            AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetAppDataClickedService", "onStartCommand(SHARE) ");
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("application/vnd.android.package-archive");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(appData.getApkPath())));
                            // The chooser intent replaces the share intent, so the new-task flag
                            // is set on the chooser, which is what gets started.
                            share = Intent.createChooser(share, "Share File");
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(share);
                            break;
                        case 104:
                            AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetAppDataClickedService", "onStartCommand(SHOW_INFO) ");
                            Intent appInfo = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            appInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // fromParts builds the "package:" URI with the package name that the
                            // app details settings screen uses to pick the app.
                            appInfo.setData(Uri.fromParts("package", appData.getPackageName(), null));
                            startActivity(appInfo);
                            break;
                    }
                } catch (Exception e) {
                    AppLogger.error("AcmeApps.ApkExtractor.AppWidgetAppDataClickedService", "onStartCommand: " + e.getMessage());
                }
            }
        }

        return START_STICKY;
    }
}
