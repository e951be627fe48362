/*
 * Records the operation picked from a widget toolbar icon, then starts AppWidgetUpdateService so
 * that every widget redraws with the new choice highlighted.
 */
package com.sollazo.appbackupandrestore.services;

import android.app.IntentService;
import android.content.Intent;

import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.util.PreferenceData;

public class AppWidgetOperationClickedService extends IntentService {

    public AppWidgetOperationClickedService() {
        super(AppWidgetOperationClickedService.class.getSimpleName());
        AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetOperationClickedService", "AppWidgetOperationClickedService() ");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetOperationClickedService", "onHandleIntent() ");
        // A missing extra falls back to 102, the same default that
        // PreferenceData.getWidgetOperation uses.
        PreferenceData.setWidgetOperation(
                this,
                intent.getIntExtra("EXTRA_OPERATION",102));
        Intent updateWidgets = new Intent(AppWidgetOperationClickedService.this, AppWidgetUpdateService.class);
        startService(updateWidgets);
    }
}
