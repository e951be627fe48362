package com.sollazo.appbackupandrestore.listener;

/**
 * What the main activity tells its page fragments: search text, back presses, page selection, the
 * multiple-selection toolbar's buttons and database updates.
 */
public interface ActivityListener {
    
    public void onDataBaseUpdateInstallAppList(String filter);
    public boolean onBackPress();
    public void onFragmentSelected();
    public void onDataBaseUpdateArchiveAppList(String filter);
    public void onToolbarSelectAll();
    public void onDataBaseUpdateUninstallAppList(String filter);
    public void onToolbarRemoveExtractAll();
    public void onDataBaseUpdateAllAppList(String filter);
    public void onToolbarShareAll();
    public void onSearchText(String filter);
}
