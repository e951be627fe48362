/*
 * Carries a key, its loaded bitmap (which may be null) and the callback to notify from the loader
 * thread to ResultHandler inside a Message.
 */
package com.sollazo.appbackupandrestore.imageloader;

import android.graphics.Bitmap;

class LoadResult {
    private Bitmap bitmap;
    private ImageCallback callback;
    private ImageKey key;
    final ImageLoader loader;

    public LoadResult(ImageLoader imageLoader, ImageKey key, Bitmap bitmap, ImageCallback callback) {
        this.loader = imageLoader;
        this.bitmap = bitmap;
        this.callback = callback;
        this.key = key;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public ImageCallback getCallback() {
        return this.callback;
    }

    public ImageKey getKey() {
        return this.key;
    }
}
