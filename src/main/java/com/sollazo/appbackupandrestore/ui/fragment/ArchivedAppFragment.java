/*
 * Shows archived APK entries loaded from the app database and sorted by the saved archive sorting
 * preference, with install, share and delete actions. Single actions arrive from the adapter
 * through ArchivedActionListener, and bulk actions come from the toolbar and act on the adapter's
 * current selection. Each delete first shows a confirmation dialog, and that dialog's positive
 * listener runs DeleteApkTask. Sharing builds a chooser intent. Database-update callbacks for the
 * archive and all-app lists reload with the given filter, while updates for the install and
 * uninstall lists are only logged.
 */
package com.sollazo.appbackupandrestore.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.ui.adapter.ArchivedActionListener;
import com.sollazo.appbackupandrestore.ui.adapter.ArchivedAppDataAdapter;
import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.util.PreferenceData;

import java.io.File;
import java.util.ArrayList;

public class ArchivedAppFragment extends AppBaseListFragment implements ArchivedActionListener {

    private static final String TAG = "SampleWorks.ApkExtractor.ArchivedAppFragment";

    /**
     * setCancelable(false) stops back or outside taps from closing the dialog, so the user must
     * pick a button. The positive listener reads the selection when it is clicked, not when this
     * dialog is built.
     */
    private void deleteMultipleApk() {

        AppLogger.info(TAG, "deleteMultipleApk: ");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(R.string.dialog_message_delete_apk_all);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.dialog_button_delete_ok, new DeleteMultipleConfirmListener(this));
        alertDialog.setNegativeButton(R.string.dialog_button_delete_cancel, new DeleteMultipleCancelListener(this));
        alertDialog.show();
    }

    /**
     * Same confirmation flow for one entry. apk is captured in the positive listener, so the
     * delete targets the row chosen when the dialog opened.
     */
    private void deleteApk(AppData apk) {

        AppLogger.info(TAG, "deleteApk: ");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setMessage(R.string.dialog_message_delete_apk);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.dialog_button_delete_ok, new DeleteApkConfirmListener(this, apk));
        alertDialog.setNegativeButton(R.string.dialog_button_delete_cancel, new DeleteApkCancelListener(this));
        alertDialog.show();
    }

    /**
     * Sends one APK as a file URI through a share chooser; FLAG_ACTIVITY_NEW_TASK is set on the
     * chooser intent.
     */
    private void shareApk(AppData apk) {

        AppLogger.info(TAG, "shareApk: ");
        Intent shareApkIntent = new Intent(Intent.ACTION_SEND);
        shareApkIntent.setType("application/vnd.android.package-archive");
        shareApkIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(apk.getApkPath())));
        Intent intent = Intent.createChooser(shareApkIntent, "Share File");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * ACTION_VIEW with the package-archive MIME type hands the APK file to an activity that
     * handles that type.
     */
    private void installApk(AppData apk) {

        AppLogger.info(TAG, "installApk: ");
        Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
        installApkIntent.setDataAndType(Uri.fromFile(new File(apk.getApkPath())), "application/vnd.android.package-archive");
        startActivity(installApkIntent);
    }

    /**
     * Shares only the selected entries whose file exists on disk, and an error on one entry is
     * logged without stopping the loop. For example, with 3 rows selected and one file missing, 2
     * files are shared. If none exist, the chooser still opens with an empty stream list.
     */
    public void shareMultipleApk() {

        AppLogger.info(TAG, "shareMultipleApk: ");
        Intent shareMultipleApkIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> shareMultipleApkUri = new ArrayList<>();
        ArrayList<AppData> selectedItems = getSelectedItems();
        for (AppData apkData : selectedItems) {
            try {
                // A null APK path makes new File throw, and the catch below skips that entry.
                File f = new File(apkData.getApkPath());
                if (null != f) {
                    if (f.exists()) {
                        shareMultipleApkUri.add(Uri.fromFile(f));
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                AppLogger.info(TAG, "shareMultipleApk() " + e.getMessage());
            }
        }
        shareMultipleApkIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareMultipleApkUri);
        shareMultipleApkIntent.setType("application/vnd.android.package-archive");
        Intent intent = Intent.createChooser(shareMultipleApkIntent, "Share File");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The archive adapter reports install, share and delete actions back to this fragment
        // through ArchivedActionListener.
        super.initListView(view, savedInstanceState, new ArchivedAppDataAdapter(getActivity(), this));
    }

    @Override
    protected void initAppList(String constraint) {

        AppLogger.info(TAG, "initAppList: ");
        // The 2 and the trailing false are passed as they stand; constraint is the search text,
        // and an empty string means no filtering.
        ArrayList<AppData> appDataList = appDataStore.getAppDataList(2, PreferenceData.getArchiveAppSortingType(getContext()), constraint, false);
        setAppList(appDataList);
    }

    @Override
    public void onShare(AppData apk) {

        AppLogger.info(TAG, "onArchivedAppAdapterShareApk: ");
        shareApk(apk);
    }

    /**
     * Only logs; the text is ignored here, as in onDataBaseUpdateUninstallAppList.
     */
    @Override
    public void onDataBaseUpdateInstallAppList(String text) {

        AppLogger.info(TAG, "onActivityListenerDataBaseUpdateInstallAppList: ");
    }

    @Override
    public void onDelete(AppData apk) {

        AppLogger.info(TAG, "onArchivedAppAdapterDeleteApk: ");
        deleteApk(apk);
    }

    @Override
    public void onDataBaseUpdateArchiveAppList(String filter) {

        AppLogger.info(TAG, "onActivityListenerDataBaseUpdateArchiveAppList: ");
        initAppList(filter);
    }

    @Override
    public void onInstall(AppData apk) {

        AppLogger.info(TAG, "onArchivedAppAdapterInstallApk: ");
        installApk(apk);
    }

    @Override
    public void onDataBaseUpdateUninstallAppList(String text) {

        AppLogger.info(TAG, "onActivityListenerDataBaseUpdateUninstallAppList: ");
    }

    @Override
    public void onToolbarRemoveExtractAll() {

        AppLogger.info(TAG, "onActivityListenerToolbarRemoveExtractAll: ");
        // Deletes the selected entries, but only after the confirmation dialog's positive button
        // is pressed.
        deleteMultipleApk();
    }

    @Override
    public void onDataBaseUpdateAllAppList(String filter) {

        AppLogger.info(TAG, "onActivityListenerDataBaseUpdateAllAppList: ");
        initAppList(filter);
    }

    @Override
    public void onToolbarShareAll() {

        AppLogger.info(TAG, "onActivityListenerToolbarShareAll: ");
        // Shares the selected entries at once, without a confirmation dialog.
        shareMultipleApk();
    }
}
