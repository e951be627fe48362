/*
 * A shared holder for icon bitmaps. A MemoryCache sized to a quarter of the heap loads icons from
 * the database on demand, and loadedImages records which keys it currently holds.
 */
package com.sollazo.appbackupandrestore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.sollazo.appbackupandrestore.util.AppLogger;

import java.util.Vector;

public class ImageCache {

    private static ImageCache instance;
    Vector loadedImages;
    private Context context;
    private MemoryCache memoryCache;

    private ImageCache(Context context) {
        AppLogger.info("ExampleStudio.ApkExtractor.ImageCache", "ImageCache() ");
        this.context = context;
        this.memoryCache = new MemoryCache(this, context, getMaxSize());
        this.loadedImages = new Vector();
    }

    /**
     * This is the byte budget for MemoryCache: a 256 MB heap limit gives 64 MB.
     */
    final int getMaxSize() {
        AppLogger.info("ExampleStudio.ApkExtractor.ImageCache", "getMaxSize() ");
        return (int) (Runtime.getRuntime().maxMemory() / 4);
    }

    public static ImageCache getInstance(Context context) {
        AppLogger.info("ExampleStudio.ApkExtractor.ImageCache", "getInstance() ");
        instance = instance == null ? new ImageCache(context) : instance;
        return instance;
    }

    /**
     * On a miss, LruCache.get calls MemoryCache.create, which decodes the icon from the database.
     * The result is null when that fails.
     */
    public Bitmap getBitmap(ImageKey key) {
        return (Bitmap) this.memoryCache.get(key);
    }

    public boolean isLoaded(ImageKey key) {
        return this.loadedImages.contains(key);
    }
}
