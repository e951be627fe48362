/*
 * Handles the negative button of the single-APK delete confirmation by logging and dismissing the
 * dialog, leaving the APK and the list unchanged.
 */
package com.sollazo.appbackupandrestore.ui.fragment;

import android.content.DialogInterface;

import com.sollazo.appbackupandrestore.util.AppLogger;

class DeleteApkCancelListener implements DialogInterface.OnClickListener {

    private static final String TAG = "SampleWorks.ApkExtractor.ArchivedAppFragment";

    final ArchivedAppFragment fragment;

    DeleteApkCancelListener(ArchivedAppFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppLogger.info(TAG, "deleteApk: onClick: NEGATIVE: ");
        dialog.dismiss();
    }
}
