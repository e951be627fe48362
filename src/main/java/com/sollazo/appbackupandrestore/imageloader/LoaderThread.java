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
     * Takes the oldest key first and ends once the queue is empty. The callback is looked up after
     * the key leaves the queue, so the most recently registered one is used.
     */
    @Override
    public void run() {
        while (this.loader.pendingKeys.size() > 0) {
            try {
                ImageKey key = (ImageKey) this.loader.pendingKeys.get(0);
                this.loader.pendingKeys.remove(key);
                Bitmap bitmap = this.loader.cache.getBitmap(key);
                Message message = new Message();
                message.obj = new LoadResult(this.loader, key, bitmap, (ImageCallback) this.loader.callbacks.get(key));
                this.loader.handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
