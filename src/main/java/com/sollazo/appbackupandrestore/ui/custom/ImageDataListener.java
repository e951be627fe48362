/*
 * Receives the key for which IconImageView's image load returned no bitmap.
 */
package com.sollazo.appbackupandrestore.ui.custom;

import com.sollazo.appbackupandrestore.imageloader.ImageKey;

public interface ImageDataListener {

    void onImageDataReady(ImageKey imageData);
}
