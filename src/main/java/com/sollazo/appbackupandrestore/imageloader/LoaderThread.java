package com.sollazo.appbackupandrestore.imageloader;

import android.graphics.Bitmap;
import android.os.Message;

class LoaderThread extends Thread {
    final ImageLoader loader;

    LoaderThread(ImageLoader imageLoader) {
        super();
        this.loader = imageLoader;
    }

    /**
     * Takes the oldest key first and ends once the queue is empty. The callback is taken out with
     * the key, under the loader's lock, so the most recently registered one is used and none is
     * kept after its delivery.
     */
    @Override
    public void run() {
        while (this.loader.hasPendingKeys()) {
            try {
                ImageKey key;
                ImageCallback callback;
                synchronized (this.loader) {
                    key = (ImageKey) this.loader.pendingKeys.get(0);
                    this.loader.pendingKeys.remove(key);
                    callback = (ImageCallback) this.loader.callbacks.remove(key);
                }
                Bitmap bitmap = this.loader.cache.getBitmap(key);
                Message message = new Message();
                message.obj = new LoadResult(this.loader, key, bitmap, callback);
                this.loader.handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
