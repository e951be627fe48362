/*
 * Identifies one icon by its AppData id. equals and hashCode use only that id, so keys built
 * separately for the same record match in the loader queue and in the caches.
 */
package com.sollazo.appbackupandrestore.imageloader;

import com.sollazo.appbackupandrestore.util.AppLogger;

public class ImageKey {
    private String appDataId;

    public ImageKey(String appDataId) {
        AppLogger.info("ExampleStudio.ApkExtractor.ImageData", "ImageData() ");
        this.appDataId = appDataId;
    }

    public String getAppDataId() {
        AppLogger.info("ExampleStudio.ApkExtractor.ImageData", "getAppDataId() ");
        return this.appDataId;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ImageKey) && ((ImageKey) obj).appDataId.equals(this.appDataId);
    }

    @Override
    public int hashCode() {
        return this.appDataId.hashCode();
    }
}
