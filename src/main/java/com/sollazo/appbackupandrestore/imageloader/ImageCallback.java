/*
 * Called with an icon bitmap, which may be null, and the key it was loaded for.
 */
package com.sollazo.appbackupandrestore.imageloader;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onImageLoaded(Bitmap bitmap, ImageKey imageKey);
}
