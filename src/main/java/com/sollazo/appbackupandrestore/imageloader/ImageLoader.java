package com.sollazo.appbackupandrestore.imageloader;

import android.content.Context;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Singleton that queues icon loads, runs them on one background thread and delivers results
 * through a Handler.
 */
public class ImageLoader {

    private static ImageLoader instance;
    private LoaderThread loaderThread;
    ImageCache cache;
    Vector pendingKeys;
    Hashtable callbacks;
    ResultHandler handler;

    private ImageLoader(Context context) {
        this.cache = ImageCache.getInstance(context);
        // A Handler built with no arguments binds to the looper of the thread that first calls
        // getInstance.
        this.handler = new ResultHandler();
        this.pendingKeys = new Vector();
        this.callbacks = new Hashtable();
        this.loaderThread = new LoaderThread(this);
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Only takes a key and its callback out of the queue. A load already in progress still
     * delivers.
     */
    public synchronized void cancelLoad(ImageKey key) {
        try {
            this.pendingKeys.remove(key);
            this.callbacks.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A key already queued is not added twice, and the newest callback replaces the old one. A new
     * thread starts only after the previous one has found the queue empty.
     */
    public synchronized void load(ImageKey key, ImageCallback imageCallback) {
        if (key != null) {
            if (!this.pendingKeys.contains(key)) {
                this.pendingKeys.add(key);
            }
            this.callbacks.put(key, imageCallback);
            if (!this.loaderThread.isAlive()) {
                this.loaderThread = new LoaderThread(this);
                this.loaderThread.start();
            }
        }
    }

    /**
     * Asked by the loader thread before each key. On an empty queue the thread is let go under the
     * same lock as load, so a key queued after this starts a new thread.
     */
    synchronized boolean hasPendingKeys() {
        if (this.pendingKeys.isEmpty()) {
            this.loaderThread = new LoaderThread(this);
            return false;
        }
        return true;
    }
}
