/*
 * Lists installed apps and turns adapter and toolbar callbacks into actions on them. These actions
 * extract APKs on a background task, share APK files through a chooser, launch an app, uninstall
 * it, or open its system details screen. The list comes from appDataStore, using the sort type and
 * system-app flag from PreferenceData, and goes to setAppList; database-update callbacks reload
 * it. Bulk actions work on the base class's current selection.
 */
package com.sollazo.appbackupandrestore.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import com.sollazo.appbackupandrestore.apk.ApkExtractionTask;
import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.ui.adapter.InstallActionListener;
import com.sollazo.appbackupandrestore.ui.adapter.InstallAppDataAdapter;
import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.util.PreferenceData;

public class InstallAppFragment extends AppBaseListFragment implements InstallActionListener {

    private void extractAllApk() {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "extractAllApk: ");
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets extraction run in parallel with other
        // AsyncTasks instead of queuing on the default serial executor.
        new ApkExtractionTask(getActivity(), getSelectedItems(), true, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void shareAllApk() {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "shareAllApk()");
        // ACTION_SEND_MULTIPLE carries every URI in one EXTRA_STREAM list.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> fileList = new ArrayList<Uri>();
        // getSelectedItems is cast to a list of AppData, so every entry must be one.
        for (AppData appData : (ArrayList<AppData>) getSelectedItems()) {
            // Each item is handled on its own: a missing APK file is left out and an exception is
            // logged, so the rest of the selection is still shared. An empty selection sends an
            // empty list.
            try {
                File file = new File(appData.getApkPath());
                if (file != null && file.exists())
                    fileList.add(Uri.fromFile(file));
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "shareAllApk() " + e.getMessage());
            }
        }
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileList);
        share.setType("application/vnd.android.package-archive");
        // The chooser lets the user pick the receiving app each time instead of using a remembered
        // default.
        Intent fin = Intent.createChooser(share, "Share File");
        fin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(fin);
    }

    private void extractApk(AppData appData) {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "extractApk: ");
        // Same background extraction as extractAllApk, for a single app.
        new ApkExtractionTask(getActivity(), appData, true, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void shareApk(AppData appData) {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "shareApk: " + appData);
        // ACTION_SEND carries one stream; the APK MIME type lets the chooser offer apps that
        // accept package files.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/vnd.android.package-archive");
        // EXTRA_STREAM holds a file URI built from the stored APK path.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(appData.getApkPath())));
        Intent fin = Intent.createChooser(share, "Share File");
        fin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(fin);
    }

    private void runApp(AppData appData) {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "runApp: " + appData.getAppDataId());
        // getLaunchIntentForPackage returns null for a package with no launchable activity, which
        // gets a message instead.
        Intent runApp = getActivity().getPackageManager().getLaunchIntentForPackage(appData.getPackageName());
        if (runApp == null) {
            Toast.makeText(getActivity(), "This app can not be run", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(runApp);
    }

    private void uninstallApp(AppData appData) {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "uninstallApp: " + appData.getAppDataId());
        // ACTION_DELETE with a package: URI passes the uninstall request for that package to the
        // system, which asks the user to confirm.
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
        uninstallIntent.setData(Uri.parse("package:" + appData.getPackageName()));
        startActivity(uninstallIntent);
    }

    private void showAppInfo(AppData appData) {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "showAppInfo: " + appData.getAppDataId());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // fromParts with a null fragment yields the URI package:<name>, which the details screen
        // reads.
        intent.setData(Uri.fromParts("package", appData.getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Gives the base class an adapter that reports actions on each row back to this fragment
        // through InstallActionListener.
        super.initListView(view, savedInstanceState, new InstallAppDataAdapter(getActivity(), this));
    }

    @Override
    public void onExtract(AppData appData) {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "onInstallAppAdapterExtractApk: ");
        extractApk(appData);
    }

    /**
     * Reloads the list using dataFor as the filter, the same as onDataBaseUpdateUninstallAppList
     * and onDataBaseUpdateAllAppList. onDataBaseUpdateArchiveAppList only logs.
     */
    @Override
    public void onDataBaseUpdateInstallAppList(String dataFor) {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "onActivityListenerDataBaseUpdateInstallAppList: ");
        initAppList(dataFor);
    }

    @Override
    public void onShare(AppData appData) {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "onInstallAppAdapterShareApp: ");
        shareApk(appData);
    }

    @Override
    public void onDataBaseUpdateArchiveAppList(String dataFor) {
        // Only logged; the installed list is left as it is.
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "onActivityListenerDataBaseUpdateArchiveAppList: ");
    }

    @Override
    public void onUninstall(AppData appData) {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "onInstallAppAdapterUninstallApp: ");
        uninstallApp(appData);
    }

    @Override
    public void onDataBaseUpdateUninstallAppList(String dataFor) {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "onActivityListenerDataBaseUpdateUninstallAppList: ");
        initAppList(dataFor);
    }

    @Override
    public void onToolbarRemoveExtractAll() {
        // Starts extraction of every selected APK.
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "onActivityListenerToolbarRemoveExtractAll: ");
        extractAllApk();
    }

    @Override
    public void onInfo(AppData appData) {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "onInstallAppAdapterShowAppInfo: ");
        showAppInfo(appData);
    }

    @Override
    public void onDataBaseUpdateAllAppList(String dataFor) {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "onActivityListenerDataBaseUpdateAllAppList: ");
        initAppList(dataFor);
    }

    @Override
    public void onToolbarShareAll() {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "onActivityListenerToolbarShareAll: ");
        shareAllApk();
    }

    @Override
    public void onRun(AppData appData) {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "onInstallAppAdapterRunApp: ");
        runApp(appData);
    }

    @Override
    protected void initAppList(String dataFor) {
        AppLogger.debug("ExampleDev.ApkExtractor.InstallAppFragment", "initAppList: ");
        // The sort type and the system-app flag are read from preferences on each reload, so a
        // changed setting takes effect at the next database-update callback.
        ArrayList<AppData> installApp = appDataStore.getAppDataList(1, PreferenceData.getInstallAppSortingType(getContext()), dataFor, PreferenceData.isShowSystemApp(getContext()));
        setAppList(installApp);
    }

}
