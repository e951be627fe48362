package com.sollazo.appbackupandrestore.initialize;

/**
 * Told once every permission the app needs is granted; takes no arguments.
 */
public interface PermissionListener {

    public void onHaveAllRequiredPermission();


}
