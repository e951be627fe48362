/*
 * Callers construct the handler with an activity and a listener, then call checkPermissions. If
 * both storage permissions are already granted, that call notifies the listener at once. Otherwise
 * it asks for both permissions, and the listener is notified later, once the activity forwards its
 * own onRequestPermissionsResult to this handler's method of the same name.
 */
package com.sollazo.appbackupandrestore.initialize;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.sollazo.appbackupandrestore.util.AppLogger;

/**
 * Checks the storage permissions the backup folder needs and tells the listener once all are
 * granted, at once or from the user's answer. A refusal stops there.
 */
public class PermissionHandler {

    /**
     * Results that carry a different code belong to other requests made through the same activity,
     * and onRequestPermissionsResult ignores them.
     */
    private static final int REQUEST_CODE = 1001;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Activity activity;
    private PermissionListener listener;

    public PermissionHandler(Activity activity, PermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void checkPermissions() {
        AppLogger.debug("DemoStudio.ApkExtractor.PermissionHandler", "checkPermissions: ");
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The whole array is requested even when only one permission is missing, and the
                // return keeps the listener waiting for the user's answer.
                ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
                return;
            }
        }
        listener.onHaveAllRequiredPermission();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLogger.debug("DemoStudio.ApkExtractor.PermissionHandler", "onRequestPermissionsResult: " + requestCode);
        // An empty results array, which Android delivers when the request is cancelled, is
        // ignored, so the listener is not called.
        if (requestCode != REQUEST_CODE || grantResults.length == 0) return;
        for (int result : grantResults) {
            // A single denial ends here without a callback; only a later checkPermissions call
            // asks again.
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        listener.onHaveAllRequiredPermission();
    }
}
