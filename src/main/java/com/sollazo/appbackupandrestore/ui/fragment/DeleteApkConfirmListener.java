/*
 * Handles the positive button of the single-APK delete confirmation. It dismisses the dialog, then
 * starts DeleteApkTask for the APK captured at construction on AsyncTask's shared thread pool, so
 * the deletion runs off the UI thread.
 */
package com.sollazo.appbackupandrestore.ui.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.sollazo.appbackupandrestore.apk.DeleteApkTask;
import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.util.AppLogger;

class DeleteApkConfirmListener implements DialogInterface.OnClickListener {

    private static final String TAG = "SampleWorks.ApkExtractor.ArchivedAppFragment";

    final ArchivedAppFragment fragment;
    final AppData apk;

    DeleteApkConfirmListener(ArchivedAppFragment f, AppData a) {
        fragment = f;
        apk = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppLogger.info(TAG, "deleteApk: onClick: POSITIVE: ");
        dialog.dismiss();
        // fragment.getActivity() is read at click time; the null third argument is passed as it
        // stands.
        new DeleteApkTask(fragment.getActivity(), apk, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
