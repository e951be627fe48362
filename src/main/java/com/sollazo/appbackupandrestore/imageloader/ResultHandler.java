/*
 * Handles messages on the thread whose looper this handler was created with, and passes each
 * LoadResult to its callback there.
 */
package com.sollazo.appbackupandrestore.imageloader;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg != null) {
            try {
                if (msg.obj instanceof LoadResult) {
                    LoadResult result = (LoadResult) msg.obj;
                    // A null callback throws here, and the exception is only printed.
                    result.getCallback().onImageLoaded(result.getBitmap(), result.getKey());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
