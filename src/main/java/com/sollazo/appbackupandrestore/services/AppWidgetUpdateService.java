/*
 * Rebuilds the RemoteViews of every placed instance of the widget on the IntentService worker
 * thread, one full pass per start. Each pass points the grid at AppWidgetRemoteService, sets a
 * click template that sends grid taps to AppWidgetAppDataClickedService, and binds the five
 * toolbar icons to AppWidgetOperationClickedService, each with its operation code. It then shows
 * only the indicator of the operation currently stored in PreferenceData.
 */
package com.sollazo.appbackupandrestore.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.broadcast.AppWidgetProviderBroadCast;
import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.util.PreferenceData;

public class AppWidgetUpdateService extends IntentService{

    public AppWidgetUpdateService() {
        super(AppWidgetUpdateService.class.getSimpleName());
        AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetUpdateService","AppWidgetUpdateService() ");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetUpdateService","onHandleIntent() ");
        updateWidgets();
    }

    private void updateWidgets() {
        // Gets the ids of all instances of the provider; when no widget is placed the array is
        // empty and the loop does nothing.
        int[] appWidgetId = AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this,AppWidgetProviderBroadCast.class));
        AppLogger.debug("AcmeApps.ApkExtractor.AppWidgetUpdateService","updateWidget() "+appWidgetId.length);
        // Each widget is updated inside its own try, so an exception for one is logged and the
        // remaining widgets are still updated.
        for(int id = 0;id<appWidgetId.length;id++){
            try {
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget);
                Intent gridAdapter = new Intent(this, AppWidgetRemoteService.class);
                gridAdapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId[id]);
                // Extras are ignored when intents are compared, so the update index is put in the
                // data URI to make the adapter intent differ whenever the index changes; index 3
                // gives URI "3", and the system then binds a fresh factory instead of reusing the
                // cached one.
                gridAdapter.setData(Uri.parse("" + PreferenceData.getUpdateIndex(AppWidgetUpdateService.this)));
                remoteViews.setRemoteAdapter(R.id.widget_gridView, gridAdapter);

                Intent gridClickHandler = new Intent(this, AppWidgetAppDataClickedService.class);
                gridClickHandler.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId[id]);
                // Setting the data to the intent's own URI form makes each widget's template
                // intent distinct, because the widget id extra is encoded in that URI. Without it,
                // request code 0 with FLAG_UPDATE_CURRENT would give all widgets one shared
                // PendingIntent. On a tap, the fill-in intent from WidgetViewsFactory adds the
                // record id.
                gridClickHandler.setData(Uri.parse(gridClickHandler.toUri(Intent.URI_INTENT_SCHEME)));
                remoteViews.setPendingIntentTemplate(R.id.widget_gridView, PendingIntent.getService(this, 0, gridClickHandler, PendingIntent.FLAG_UPDATE_CURRENT));

                Intent widgetOperationClickedIntent = new Intent(this, AppWidgetOperationClickedService.class);
                widgetOperationClickedIntent.putExtra("EXTRA_OPERATION",100);
                // The five toolbar intents share a component and differ only in extras, which
                // PendingIntent matching ignores. Their request codes come from the clock and can
                // coincide within a millisecond, so the distinct data URI is what keeps each icon
                // tied to its own operation code.
                widgetOperationClickedIntent.setData(Uri.parse("100"));
                remoteViews.setOnClickPendingIntent(R.id.widget_imageView_extract, PendingIntent.getService(this, (int) System.currentTimeMillis(), widgetOperationClickedIntent, 0));

                Intent widgetOperationClickedIntent2 = new Intent(this, AppWidgetOperationClickedService.class);
                widgetOperationClickedIntent2.putExtra("EXTRA_OPERATION",103);
                widgetOperationClickedIntent2.setData(Uri.parse("103"));
                remoteViews.setOnClickPendingIntent(R.id.widget_imageView_share, PendingIntent.getService(this, (int) System.currentTimeMillis(), widgetOperationClickedIntent2, 0));

                Intent widgetOperationClickedIntent3 = new Intent(this, AppWidgetOperationClickedService.class);
                widgetOperationClickedIntent3.putExtra("EXTRA_OPERATION",102);
                widgetOperationClickedIntent3.setData(Uri.parse("102"));
                remoteViews.setOnClickPendingIntent(R.id.widget_imageView_run, PendingIntent.getService(this, (int) System.currentTimeMillis(), widgetOperationClickedIntent3, 0));

                Intent widgetOperationClickedIntent4 = new Intent(this, AppWidgetOperationClickedService.class);
                widgetOperationClickedIntent4.putExtra("EXTRA_OPERATION",104);
                widgetOperationClickedIntent4.setData(Uri.parse("104"));
                remoteViews.setOnClickPendingIntent(R.id.widget_imageView_app_info, PendingIntent.getService(this, (int) System.currentTimeMillis(), widgetOperationClickedIntent4, 0));

                Intent widgetOperationClickedIntent5 = new Intent(this, AppWidgetOperationClickedService.class);
                widgetOperationClickedIntent5.putExtra("EXTRA_OPERATION",101);
                widgetOperationClickedIntent5.setData(Uri.parse("101"));
                remoteViews.setOnClickPendingIntent(R.id.widget_imageView_uninstall, PendingIntent.getService(this, (int) System.currentTimeMillis(), widgetOperationClickedIntent5, 0));

                // All five indicators are hidden first and then only the selected one is shown; an
                // unknown stored value leaves every indicator hidden.
                remoteViews.setViewVisibility(R.id.widget_view_extract,View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.widget_view_run,View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.widget_view_share,View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.widget_view_app_info,View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.widget_view_uninstall,View.INVISIBLE);

                switch (PreferenceData.getWidgetOperation(AppWidgetUpdateService.this)){
                    case 102:
                        remoteViews.setViewVisibility(R.id.widget_view_run,View.VISIBLE);
                        break;
                    case 103:
                        remoteViews.setViewVisibility(R.id.widget_view_share,View.VISIBLE);
                        break;
                    case 100:
                        remoteViews.setViewVisibility(R.id.widget_view_extract,View.VISIBLE);
                        break;
                    case 104:
                        remoteViews.setViewVisibility(R.id.widget_view_app_info,View.VISIBLE);
                        break;
                    case 101:
                        remoteViews.setViewVisibility(R.id.widget_view_uninstall,View.VISIBLE);
                        break;
                }
                AppWidgetManager.getInstance(this).updateAppWidget(appWidgetId[id], remoteViews);
            }
            catch (Exception e ){
                AppLogger.error("AcmeApps.ApkExtractor.AppWidgetUpdateService","updateWidget: "+ e.getMessage());
            }
        }
    }
}
