/*
 * Shows an app icon image identified by an ImageKey, with a shared placeholder icon until the
 * bitmap is available. setImageData records the key and either takes the bitmap straight from the
 * shared ImageCache or starts an ImageLoader request, and the loader answers through
 * onImageLoaded. onDraw checks the cache again on every draw and requests the image again when the
 * view holds no live loaded bitmap. Detaching from the window cancels the pending request for the
 * current key.
 */
package com.sollazo.appbackupandrestore.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sollazo.appbackupandrestore.imageloader.ImageCache;
import com.sollazo.appbackupandrestore.imageloader.ImageCallback;
import com.sollazo.appbackupandrestore.imageloader.ImageKey;
import com.sollazo.appbackupandrestore.imageloader.ImageLoader;
import com.sollazo.appbackupandrestore.util.IconCache;

public class IconImageView extends ImageView implements ImageCallback {

    private ImageLoader imageLoader;
    private ImageCache imageCache;

    /**
     * Key of the image this view currently shows; only setImageData sets it, and it ignores null.
     */
    private ImageKey imageData;

    private ImageDataListener listener;


    public IconImageView(Context context) {
        super(context);
        init();
    }


    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        imageCache = ImageCache.getInstance(getContext());
        imageLoader = ImageLoader.getInstance(getContext());
    }


    /**
     * Cancels the outstanding load for the current key so the loader does not call back into a
     * view that has left the window.
     */
    protected void onDetachedFromWindow() {
        imageLoader.cancelLoad(imageData);
        super.onDetachedFromWindow();
    }


    /**
     * Before drawing, a live bitmap that is not the placeholder and whose key is cached is
     * replaced with the cached bitmap. Any other state shows the placeholder and requests the
     * image again, including no drawable or a drawable that is not a bitmap.
     */
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null && (drawable instanceof BitmapDrawable)) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled() && imageCache.isLoaded(imageData) && !bitmap.equals(IconCache.getIcon(getContext()))) {
                Bitmap imgBitmap = imageCache.getBitmap(imageData);
                setImageBitmap(imgBitmap);
            } else {
                setImageBitmap(IconCache.getIcon(getContext()));
                imageLoader.load(imageData, this);
            }
        } else {
            setImageBitmap(IconCache.getIcon(getContext()));
            imageLoader.load(imageData, this);
        }
        // Exceptions from the platform draw are printed and not passed on.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A null key is ignored and leaves the previous key and image in place.
     */
    public void setImageData(ImageKey imageData) {
        if (imageData != null) {
            this.imageData = imageData;
            if (imageCache.isLoaded(this.imageData)) {
                Bitmap imgBitmap = imageCache.getBitmap(this.imageData);
                setImageBitmap(imgBitmap);
            } else {
                setImageBitmap(IconCache.getIcon(getContext()));
                imageLoader.load(this.imageData, this);
            }
        }
    }

    @Override
    public void onImageLoaded(Bitmap imgBitmap, ImageKey requestedImageData) {
        // A null result for the current key goes to the listener, if one is set, and that load is
        // cancelled. Any other miss or stale key shows the placeholder and loads again. Only a live
        // bitmap for the current key is shown.
        if (imageData.equals(requestedImageData) && imgBitmap == null) {
            if (listener != null) {
                listener.onImageDataReady(imageData);
                imageLoader.cancelLoad(imageData);
            }
        } else if (imgBitmap == null || imgBitmap.isRecycled() || !imageData.equals(requestedImageData)) {
            setImageBitmap(IconCache.getIcon(getContext()));
            imageLoader.load(imageData, this);
        } else {
            setImageBitmap(imgBitmap);
        }
    }
}
