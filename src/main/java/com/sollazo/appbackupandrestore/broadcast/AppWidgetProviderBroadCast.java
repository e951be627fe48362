/*
 * Builds the home-screen widget for each id the system passes in. The grid is filled by
 * AppWidgetRemoteService, and taps on grid items go through a shared template to
 * AppWidgetAppDataClickedService. Five buttons each send a fixed operation code to
 * AppWidgetOperationClickedService: 100 extract, 103 share, 102 run, 104 app info and 101
 * uninstall. Only the indicator view for the operation saved in preferences is left visible.
 */
package com.sollazo.appbackupandrestore.broadcast;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.util.PreferenceData;
import com.sollazo.appbackupandrestore.services.AppWidgetAppDataClickedService;
import com.sollazo.appbackupandrestore.services.AppWidgetOperationClickedService;
import com.sollazo.appbackupandrestore.services.AppWidgetRemoteService;

public class AppWidgetProviderBroadCast extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        AppLogger.debug("DemoStudio.ApkExtractor.AppWidgetProviderBroadCast", "onUpdate() " + appWidgetIds.length);

        // Each widget instance gets its own RemoteViews and intents, so several widgets can be
        // placed and updated independently.
        for (int i = 0; i < appWidgetIds.length; i++) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);

            final Intent intent1 = new Intent(context, AppWidgetRemoteService.class);
            intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // The intent's own URI form, including the widget-id extra, becomes its data. Intents
            // that differ only in extras count as equal to the system, so without this step every
            // widget would share one remote adapter binding.
            intent1.setData(Uri.parse(intent1.toUri(Intent.URI_INTENT_SCHEME)));
            remoteViews.setRemoteAdapter(R.id.widget_gridView, intent1);

            final Intent intent2 = new Intent(context, AppWidgetAppDataClickedService.class);
            intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            intent2.setData(Uri.parse(intent2.toUri(Intent.URI_INTENT_SCHEME)));
            // Request code 0 is used for every widget. The per-widget data from the step above is
            // what keeps these PendingIntents separate, and FLAG_UPDATE_CURRENT refreshes the
            // extras of an existing match.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent2,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Collection items cannot carry their own click PendingIntents. A click on a grid item
            // is merged into this template and delivered to AppWidgetAppDataClickedService.
            remoteViews.setPendingIntentTemplate(R.id.widget_gridView, pendingIntent);

            final Intent intent3 = new Intent(context, AppWidgetOperationClickedService.class);
            intent3.putExtra("EXTRA_OPERATION", 100);
            // The data string makes each operation intent distinct. Without it the five intents
            // differ only in their extra, and with flags 0 the system would hand back the first
            // matching PendingIntent, so every button would send the same code.
            intent3.setData(Uri.parse("100"));
            // The request code comes from the current time cut down to an int. Calls made within
            // the same millisecond get equal values, so the data URI is what reliably tells the
            // buttons apart.
            pendingIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(), intent3, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_imageView_extract, pendingIntent);

            final Intent intent4 = new Intent(context, AppWidgetOperationClickedService.class);
            intent4.putExtra("EXTRA_OPERATION", 103);
            intent4.setData(Uri.parse("103"));
            pendingIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(), intent4, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_imageView_share, pendingIntent);

            final Intent intent5 = new Intent(context, AppWidgetOperationClickedService.class);
            intent5.putExtra("EXTRA_OPERATION", 102);
            intent5.setData(Uri.parse("102"));
            pendingIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(), intent5, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_imageView_run, pendingIntent);

            final Intent intent6 = new Intent(context, AppWidgetOperationClickedService.class);
            intent6.putExtra("EXTRA_OPERATION", 104);
            intent6.setData(Uri.parse("104"));
            pendingIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(), intent6, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_imageView_app_info, pendingIntent);

            final Intent intent7 = new Intent(context, AppWidgetOperationClickedService.class);
            intent7.putExtra("EXTRA_OPERATION", 101);
            intent7.setData(Uri.parse("101"));
            pendingIntent = PendingIntent.getService(context, (int) System.currentTimeMillis(), intent7, 0);
            remoteViews.setOnClickPendingIntent(R.id.widget_imageView_uninstall, pendingIntent);

            // All five indicators are hidden first so that at most one is shown after the switch.
            // A saved operation outside 100 to 104 leaves them all hidden.
            remoteViews.setViewVisibility(R.id.widget_view_extract, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_view_run, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_view_share, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_view_app_info, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.widget_view_uninstall, View.INVISIBLE);

            switch (PreferenceData.getWidgetOperation(context)) {
                case 100:
                    remoteViews.setViewVisibility(R.id.widget_view_extract, View.VISIBLE);
                    break;
                case 102:
                    remoteViews.setViewVisibility(R.id.widget_view_run, View.VISIBLE);
                    break;
                case 103:
                    remoteViews.setViewVisibility(R.id.widget_view_share, View.VISIBLE);
                    break;
                case 104:
                    remoteViews.setViewVisibility(R.id.widget_view_app_info, View.VISIBLE);
                    break;
                case 101:
                    remoteViews.setViewVisibility(R.id.widget_view_uninstall, View.VISIBLE);
                    break;
            }

            // Each RemoteViews is pushed to its own widget id inside the loop.
            appWidgetManager.updateAppWidget(appWidgetIds[i], remoteViews);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
