/*
 * Static getters and setters over one private SharedPreferences file, holding the widget operation
 * code, sort types, counters and on/off toggles. Every write calls commit, which stores the value
 * before returning, so a value is visible to the next read. For example, AppWidgetUpdateService
 * reads the operation right after AppWidgetOperationClickedService sets it. The increment and
 * toggle methods read the current value and then write the new one as two separate steps.
 */
package com.sollazo.appbackupandrestore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.database.AppDatabase;

public class PreferenceData {

    /**
     * Keys of the stored values; renaming one makes values already saved under the old key
     * unreachable.
     */
    private static String appInitialized = "APP_INITIALIZE", widgetOperation = "WIDGET_OPERATION", installSortingType = "INSTALL_APP_SORTING_TYPE",
            archiveSortingType = "ARCHIVE_APP_SORTING_TYPE", updateIndex = "UPDATE_INDEX", openAppAdIndex = "SHOW_OPEN_APP_AD_INDEX", showSystemApp = "SHOW_SYSTEM_APP",
            autoExtract = "AUTO_EXTRACTION";

    public static void setInstallAppSortingType(Context context, int type) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "setInstallAppSortingType() " + type);
        getEditor(context).putInt(installSortingType, type).commit();
    }

    public static boolean isAppInitialized(Context context) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "isAppInitialized() ");
        return getPreferences(context).getBoolean(appInitialized, false);
    }

    public static void setAppInitialize(Context context) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "setAppInitialize() ");
        getEditor(context).putBoolean(appInitialized, true).commit();
    }

    public static void setArchiveAppSortingType(Context context, int type) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "setArchiveAppSortingType() " + type);
        getEditor(context).putInt(archiveSortingType, type).commit();
    }

    public static int getInstallAppSortingType(Context context) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "getInstallAppSortingType() ");
        // Reads 1 when no sort type has been saved yet; the archive getter uses the same default.
        return getPreferences(context).getInt(installSortingType, 1);
    }

    public static void setWidgetOperation(Context context, int operation) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "setWidgetOperation() " + operation);
        getEditor(context).putInt(widgetOperation, operation).commit();
    }

    public static int getArchiveAppSortingType(Context context) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "getArchiveAppSortingType() ");
        return getPreferences(context).getInt(archiveSortingType, 1);
    }

    public static int getUpdateIndex(Context context) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "getUpdateIndex()");
        // Reads 1 when unset. AppWidgetUpdateService puts this value in its adapter intent's data,
        // so a change here makes the next widget update bind a new factory.
        return getPreferences(context).getInt(updateIndex, 1);
    }

    public static void incUpdateIndex(Context context) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "incUpdateIndex()");
        // Worked example: a stored 4 becomes 5; an unset value reads as 1 and is stored as 2.
        int mUpdateIndex = getUpdateIndex(context);
        mUpdateIndex++;
        getEditor(context).putInt(updateIndex, mUpdateIndex).commit();
    }

    public static int getWidgetOperation(Context context) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "getWidgetOperation() ");
        // Defaults to 102, the run operation in AppWidgetAppDataClickedService's switch, matching
        // the fallback in AppWidgetOperationClickedService.
        return getPreferences(context).getInt(widgetOperation, 102);
    }

    public static boolean isShowAd(Context context) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "isShowAd: ");
        // Looks up a record by a fixed package id; the result is true when no such record exists
        // or when its source is anything other than 1.
        AppData appData = AppDatabase.getInstance(context).getAppData("com.sollazo.wordrush");
        return (appData == null || appData.getSource() != 1);
    }

    public static void incOpenAppAdIndex(Context context) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "incOpenAppAdIndex()");
        // Starts from 0 when unset, so the first call stores 1.
        int mOpenAppAdIndex = getOpenAppAdIndex(context);
        mOpenAppAdIndex++;
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "incOpenAppAdIndex()" + mOpenAppAdIndex);
        getEditor(context).putInt(openAppAdIndex, mOpenAppAdIndex).commit();
    }

    private static int getOpenAppAdIndex(Context context) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "getOpenAppAdIndex()");
        return getPreferences(context).getInt(openAppAdIndex, 0);
    }

    private static SharedPreferences getPreferences(Context context) {
        // All keys live in this one named file in private mode, shared by every caller in the app.
        return context.getSharedPreferences("STORE_8", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        // Each call returns a new editor; a change takes effect only through the commit made at
        // the call site.
        return getPreferences(context).edit();
    }

    public static boolean isShowSystemApp(Context context) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "isShowSystemApp()");
        return getPreferences(context).getBoolean(showSystemApp, false);
    }

    public static void swapShowSystemAppVisibility(Context context) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "swapShowSystemAppVisibility()");
        boolean mShowSystemApp = isShowSystemApp(context);
        // An unset value reads as false, so the first call stores true.
        getEditor(context).putBoolean(showSystemApp, !mShowSystemApp).commit();
    }

    public static boolean isAutoExtractApp(Context context) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "isAutoExtractApp()");
        // Defaults to true, so the first swapAutoExtract call stores false.
        return getPreferences(context).getBoolean(autoExtract, true);
    }

    public static void swapAutoExtract(Context context) {
        AppLogger.debug("AcmeApps.ApkExtractor.PreferenceData", "swapAutoExtract()");
        boolean mAutoExtract = isAutoExtractApp(context);
        getEditor(context).putBoolean(autoExtract, !mAutoExtract).commit();
    }

    public static boolean isOpenAppAdDue(Context context) {
        // Every index is divisible by 1, so this is always true
        return (getOpenAppAdIndex(context) % 1 ==0);
    }
}
