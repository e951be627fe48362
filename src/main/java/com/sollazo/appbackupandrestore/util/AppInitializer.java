package com.sollazo.appbackupandrestore.util;

import android.content.Context;

import com.sollazo.appbackupandrestore.imageloader.ImageLoader;

/**
 * Creates on the calling (main) thread the singletons that bind to it: ImageLoader's result
 * handler takes the looper of the thread that first calls getInstance.
 */
public class AppInitializer {

    public static void initialize(Context context) {
        AppLogger.debug("SampleWorks.ApkExtractor.AppInitializer", "initialize: ");
        ImageLoader.getInstance(context.getApplicationContext());
    }
}
