/*
 * Handles the negative button of the bulk delete confirmation by logging and dismissing the
 * dialog, so neither the selected APKs nor the selection change.
 */
package com.sollazo.appbackupandrestore.ui.fragment;

import android.content.DialogInterface;

import com.sollazo.appbackupandrestore.util.AppLogger;

class DeleteMultipleCancelListener implements DialogInterface.OnClickListener {

    private static final String TAG = "SampleWorks.ApkExtractor.ArchivedAppFragment";

    final ArchivedAppFragment fragment;

    DeleteMultipleCancelListener(ArchivedAppFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppLogger.info(TAG, "deleteMultipleApk: onClick: NEGATIVE: ");
        dialog.dismiss();
    }
}
