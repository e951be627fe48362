/*
 * Shows a list read from appDataStore with multiple selection turned off, and opens an app's store
 * details page when its row is tapped. Database-update callbacks reload the list, while the
 * archive-update callback and the toolbar share and extract callbacks only log.
 */
package com.sollazo.appbackupandrestore.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.ui.adapter.UninstallAppDataAdapter;
import com.sollazo.appbackupandrestore.util.AppLogger;

public class UninstallAppFragment extends AppBaseListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.initListView(view, savedInstanceState, new UninstallAppDataAdapter(getActivity()));
        // Must come after initListView. With one item selectable at most, the multi-item actions
        // have nothing to act on.
        disableMultipleSelection();
    }

    @Override
    public void onDataBaseUpdateInstallAppList(String dataFor) {
        AppLogger.debug("ExampleDev.ApkExtractor.UninstallAppFragment", "onActivityListenerDataBaseUpdateInstallAppList: ");
        initAppList(dataFor);
    }

    @Override
    public void onDataBaseUpdateArchiveAppList(String dataFor) {
        // Archive updates do not reload this list.
        AppLogger.debug("ExampleDev.ApkExtractor.UninstallAppFragment", "onActivityListenerDataBaseUpdateArchiveAppList: ");
    }

    @Override
    public void onDataBaseUpdateUninstallAppList(String dataFor) {
        AppLogger.debug("ExampleDev.ApkExtractor.UninstallAppFragment", "onActivityListenerDataBaseUpdateUninstallAppList: ");
        initAppList(dataFor);
    }

    @Override
    public void onToolbarRemoveExtractAll() {
        // Only logged; no bulk extraction is offered here.
        AppLogger.debug("ExampleDev.ApkExtractor.UninstallAppFragment", "onActivityListenerToolbarRemoveExtractAll: ");
    }

    @Override
    public void onDataBaseUpdateAllAppList(String dataFor) {
        AppLogger.debug("ExampleDev.ApkExtractor.UninstallAppFragment", "onActivityListenerDataBaseUpdateAllAppList: ");
        initAppList(dataFor);
    }

    @Override
    public void onToolbarShareAll() {
        // Only logged; no bulk sharing is offered here.
        AppLogger.debug("ExampleDev.ApkExtractor.UninstallAppFragment", "onActivityListenerToolbarShareAll: ");
    }

    @Override
    protected void initAppList(String dataFor) {
        AppLogger.debug("ExampleDev.ApkExtractor.UninstallAppFragment", "initAppList: ");
        // Unlike the installed list, the sort type and system-app flag here are fixed values, not
        // read from preferences.
        ArrayList<AppData> uninstallApps = appDataStore.getAppDataList(3, 1, dataFor, false);
        setAppList(uninstallApps);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AppLogger.debug("ExampleDev.ApkExtractor.UninstallAppFragment", "onItemClick: ");
        // position indexes the adapter's current list, so the tapped row maps straight to its
        // AppData.
        AppData viewAppData = getAppDataAdapter().getAppData(position);
        Intent uninstalledAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + viewAppData.getPackageName()));
        try {
            startActivity(uninstalledAppIntent);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("ExampleDev.ApkExtractor.UninstallAppFragment", "onItemClick() " + e.getMessage());
        }
    }

}
