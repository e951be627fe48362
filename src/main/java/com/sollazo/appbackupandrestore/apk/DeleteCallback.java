/*
 * Notified by DeleteApkTask on the UI thread once deletion and its update broadcast are done.
 */
package com.sollazo.appbackupandrestore.apk;

public interface DeleteCallback {

	public void onDeleteComplete();
}
