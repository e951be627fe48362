/*
 * Handles the positive button of the bulk delete confirmation by dismissing the dialog and running
 * DeleteApkTask on AsyncTask's shared thread pool.
 */
package com.sollazo.appbackupandrestore.ui.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.sollazo.appbackupandrestore.apk.DeleteApkTask;
import com.sollazo.appbackupandrestore.util.AppLogger;

class DeleteMultipleConfirmListener implements DialogInterface.OnClickListener {

    private static final String TAG = "SampleWorks.ApkExtractor.ArchivedAppFragment";

    final ArchivedAppFragment fragment;

    DeleteMultipleConfirmListener(ArchivedAppFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppLogger.info(TAG, "deleteMultipleApk: onClick: POSITIVE: ");
        dialog.dismiss();
        // The selection is read when the button is pressed, so the task deletes whatever is
        // selected at that moment.
        new DeleteApkTask(fragment.getActivity(), fragment.getSelectedItems(), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
