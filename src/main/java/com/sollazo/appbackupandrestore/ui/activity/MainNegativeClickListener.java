/*
 * Handles the negative button of a dialog raised by the main activity by logging the choice and
 * dismissing the dialog; nothing else changes.
 */
package com.sollazo.appbackupandrestore.ui.activity;

import android.content.DialogInterface;

import com.sollazo.appbackupandrestore.util.AppLogger;

class MainNegativeClickListener implements DialogInterface.OnClickListener {

    final ActivityMain mainActivity;

    MainNegativeClickListener(ActivityMain activityMain) {
        mainActivity = activityMain;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppLogger.info("SampleWorks.ApkExtractor.ActivityMain", "showRemoveAddDialog: onClick: NEGATIVE: ");
        dialog.dismiss();

    }
}
