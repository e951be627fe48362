/*
 * When a package is fully removed, marks that app as uninstalled in AppDatabase and broadcasts the
 * app-data update action with code 102. For every broadcast it receives, whatever the action, it
 * then increments the stored update index and starts AppWidgetUpdateService so the home-screen
 * widget can refresh.
 */
package com.sollazo.appbackupandrestore.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollazo.appbackupandrestore.database.AppDatabase;
import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.util.PreferenceData;
import com.sollazo.appbackupandrestore.services.AppWidgetUpdateService;

public class AppUnInstallBroadcastReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.debug("DemoStudio.ApkExtractor.AppUnInstallBroadcastReciver", "onReceive() ");

        String packageName = intent.getData().getSchemeSpecificPart();

        AppLogger.debug("DemoStudio.ApkExtractor.AppUnInstallBroadcastReciver",
                "onReceive() " + intent.getAction().equals(Intent.ACTION_PACKAGE_FULLY_REMOVED) + "     "
                + packageName);

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_FULLY_REMOVED) && packageName != null) {
            // The database is updated before the broadcast, so a listener reacting to 102 can see
            // the uninstalled state.
            AppDatabase.getInstance(context).markAppUninstalled(packageName);
            try {
                final String ACTION = "com.sollazo.appbackupandrestore.broadcast.AppDataUpdateBroadcastReciver.ACTION";
                Intent intnet = new Intent();
                intnet.setAction(ACTION);
                intnet.putExtra("AppDataUpdateBroadcastReciver.EXTRA", 102);
                context.sendBroadcast(intnet);
            } catch (Exception e) {
                AppLogger.error("DemoStudio.ApkExtractor.AppUnInstallBroadcastReciver", "onReceive: " + e.getMessage());
            }

        }

        // These two steps sit outside the action check, so they run even for actions other than a
        // full removal.
        PreferenceData.incUpdateIndex(context);
        context.startService(new Intent(context, AppWidgetUpdateService.class));
    }

}
