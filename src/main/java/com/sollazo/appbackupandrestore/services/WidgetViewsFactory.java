/*
 * Feeds the widget grid. The app list is loaded once, in the constructor, and each entry is
 * rendered as a cell with its name, its cached icon, and a fill-in intent that carries the record
 * id. The list is not reloaded in onDataSetChanged, which only logs. Fresh data reaches the grid
 * only when AppWidgetUpdateService changes the adapter intent's data, so that the system creates a
 * new factory.
 */
package com.sollazo.appbackupandrestore.services;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.database.AppDatabase;
import com.sollazo.appbackupandrestore.imageloader.ImageCache;
import com.sollazo.appbackupandrestore.imageloader.ImageKey;
import com.sollazo.appbackupandrestore.util.AppLogger;

import java.util.ArrayList;

class WidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    /**
     * Raw list of AppData records; getViewAt casts each element.
     */
    private ArrayList apps;
    final AppWidgetRemoteService service;

    public WidgetViewsFactory(AppWidgetRemoteService service, Context context) {
        this.service = service;
        AppLogger.debug("AcmeApps.ApkExtractor.WidgetViewsFactory", "WidgetViewsFactory() ");
        this.context = context;
        // The query arguments are passed to AppDatabase as they stand; the result fixes the cell
        // count for this factory's lifetime.
        apps = AppDatabase.getInstance(this.context).getAppDataList(1, 1, "", false);
        AppLogger.debug("AcmeApps.ApkExtractor.WidgetViewsFactory", "WidgetViewsFactory() " + apps.size());
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public long getItemId(int pos) {
        // Uses the position as the id; stable ids hold because the list never changes while this
        // factory lives.
        return pos;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the widget host show its default loading view.
        return null;
    }

    @Override
    public RemoteViews getViewAt(int pos) {
        RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.widget_grid_item);
        try {
            AppData appData = (AppData) apps.get(pos);
            item.setTextViewText(R.id.widget_grid_item_textView, appData.getAppName());
            Bitmap bitmap = ImageCache.getInstance(context).getBitmap(new ImageKey(appData.getAppDataId()));
            // A missing or recycled icon leaves the layout's default image in the cell.
            if (bitmap != null && !bitmap.isRecycled())
                item.setImageViewBitmap(R.id.widget_grid_item_imageView, bitmap);
            Intent intent = new Intent();
            // This key must match the one AppWidgetAppDataClickedService reads; the extra is
            // merged into the click template set by AppWidgetUpdateService.
            intent.putExtra("EXTRA_ADD_DATA_ID", appData.getAppDataId());
            item.setOnClickFillInIntent(R.id.widget_grid_item_parent, intent);
        } catch (Exception e) {
            // On failure the partly filled cell is still returned, so the grid keeps its count.
            e.printStackTrace();
            AppLogger.error("AcmeApps.ApkExtractor.WidgetViewsFactory", "getViewAt() " + e.getMessage());
        }
        return (item);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return (true);
    }

    @Override
    public void onCreate() {
        AppLogger.debug("AcmeApps.ApkExtractor.WidgetViewsFactory", "onCreate() ");
    }

    @Override
    public void onDataSetChanged() {
        AppLogger.debug("AcmeApps.ApkExtractor.WidgetViewsFactory", "onDataSetChanged() ");
    }

    @Override
    public void onDestroy() {
        AppLogger.debug("AcmeApps.ApkExtractor.WidgetViewsFactory", "onDestroy() ");
    }
}
