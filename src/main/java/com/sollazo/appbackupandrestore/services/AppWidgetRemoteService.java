/*
 * Supplies the widget grid's collection adapter; each bind returns a new WidgetViewsFactory built
 * with this service and the application context.
 */
package com.sollazo.appbackupandrestore.services;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.sollazo.appbackupandrestore.util.AppLogger;

public class AppWidgetRemoteService extends RemoteViewsService{
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetRemoteService","onGetViewFactory() ");
        return (new WidgetViewsFactory(AppWidgetRemoteService.this , getApplicationContext()));
    }
}
