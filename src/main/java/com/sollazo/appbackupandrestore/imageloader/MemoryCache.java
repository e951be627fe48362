/*
 * A least-recently-used icon cache. It loads a missing icon by decoding the icon bytes of the
 * matching AppData record from the database, and it recycles bitmaps when they leave.
 * ImageCache.loadedImages is kept in step: a key is added when its icon loads and removed when its
 * entry leaves. The raw LruCache overrides only cast and forward to the typed methods.
 */
package com.sollazo.appbackupandrestore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.sollazo.appbackupandrestore.database.AppDatabase;
import com.sollazo.appbackupandrestore.util.AppLogger;

class MemoryCache extends LruCache {
    final ImageCache owner;
    private AppDatabase database;

    public MemoryCache(ImageCache imageCache, Context context, int maxSize) {
        super(imageCache.getMaxSize());
        owner = imageCache;
        AppLogger.info("ExampleStudio.ApkExtractor.ImageCache", "MKRLruCache() ");
        this.database = AppDatabase.getInstance(context);
    }

    /**
     * Counts 4 bytes per pixel, so a 48 by 48 icon uses 9216 of the budget.
     */
    protected int calculateSize(ImageKey key, Bitmap bitmap) {
        AppLogger.info("ExampleStudio.ApkExtractor.ImageCache", "sizeOf() ");
        return (bitmap.getHeight() * bitmap.getWidth()) * 4;
    }

    /**
     * Returns null when the record is missing, when its icon bytes are null or cannot be decoded,
     * or when the bitmap is already recycled. LruCache stores nothing for a null result, so a
     * later get tries the load again.
     */
    protected Bitmap loadBitmap(ImageKey key) {
        AppLogger.info("ExampleStudio.ApkExtractor.ImageCache", "create() ");
        try {
            byte[] arrayByte = this.database.getAppData(key.getAppDataId()).getIcon();
            Bitmap loaded = BitmapFactory.decodeByteArray(arrayByte, 0, arrayByte.length);
            if ((loaded != null) && (!loaded.isRecycled())) {
                this.owner.loadedImages.add(key);
                return loaded;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.warn("ExampleStudio.ApkExtractor.ImageCache", "create() " + e.getMessage());
        }
        return null;
    }

    /**
     * Runs on eviction, explicit removal and replacement alike, and recycles the old bitmap each
     * time.
     */
    protected void onEntryRemoved(boolean evicted, ImageKey key, Bitmap oldValue, Bitmap newValue) {
        AppLogger.info("ExampleStudio.ApkExtractor.ImageCache", "entryRemoved() ");
        this.owner.loadedImages.remove(key);
        if (oldValue != null) {
            oldValue.recycle();
        }
    }

    @Override
    protected Object create(Object key) {
        return loadBitmap((ImageKey) key);
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        onEntryRemoved(evicted, (ImageKey) key, (Bitmap) oldValue, (Bitmap) newValue);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return calculateSize((ImageKey) key, (Bitmap) value);
    }
}
