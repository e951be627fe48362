/*
 * Handles the remove-ads dialog's positive button: it dismisses the dialog and opens a store
 * details page through a market: URI, using ActivityMain to start the activity.
 */
package com.sollazo.appbackupandrestore.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.sollazo.appbackupandrestore.util.AppLogger;

class MarketLinkDialogListener implements DialogInterface.OnClickListener {
    final ActivityMain main;

    MarketLinkDialogListener(ActivityMain main) {
        this.main = main;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "showRemoveAddDialog: onClick: POSITIVE: ");
        dialog.dismiss();
        try {
            // startActivity throws ActivityNotFoundException when no app handles market: links;
            // the catch logs it and the tap does nothing more.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sollazo.wordrush"));
            main.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("DemoWorks.ApkExtractor.ActivityMain", "showRemoveAddDialog: onClick: POSITIVE: " + e.getMessage());
        }
    }
}
