/*
 * Keeps one decoded launcher icon bitmap in a static field, shared by all callers. It decodes the
 * icon again only when the field is unset or the bitmap has been recycled.
 */
package com.sollazo.appbackupandrestore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sollazo.appbackupandrestore.R;

public class IconCache {
    private static Bitmap icon;
    
    public static Bitmap getIcon(final Context context) {
        if (IconCache.icon == null || IconCache.icon.isRecycled()) {
            IconCache.icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }
        return IconCache.icon;
    }
}
