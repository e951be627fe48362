/*
 * Opens the SQLite database APK_EXTRACTOR_DB_2 through one shared helper and forwards each record
 * operation to AppDataTable. Reads get a handle from getReadableDatabase and changes from
 * getWritableDatabase, fetched on each call. SQLiteOpenHelper calls onCreate on first open, and
 * that call builds the table.
 */
package com.sollazo.appbackupandrestore.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sollazo.appbackupandrestore.util.AppLogger;

import java.util.ArrayList;

public class AppDatabase extends SQLiteOpenHelper {

    private static AppDatabase instance;
    private static Context context;
    private AppDataTable tableAppData;
    public static final Integer DB_VERSION = 1;
    public static final Integer NO_FLAG = 0;

    /**
     * The constructor is private so that getInstance controls creation, and the table helper is
     * fetched once here.
     */
    private AppDatabase(Context context) {
        super(context, "APK_EXTRACTOR_DB_2", null, DB_VERSION);
        AppLogger.info("ExampleStudio.ApkExtractor.ApplicationDataBase", "ApplicationDataBase()");
        tableAppData = AppDataTable.getInstance(context);
    }

    /**
     * Only the context from the first call reaches the SQLiteOpenHelper; later calls just replace
     * the stored static context.
     */
    public static AppDatabase getInstance(Context context) {
        AppDatabase.context = context;
        if (instance == null) {
            instance = new AppDatabase(context);
        }
        return instance;
    }

    public AppData getAppData(String appDataId) {
        AppLogger.info("ExampleStudio.ApkExtractor.ApplicationDataBase", "getAppDataList() ");
        return this.tableAppData.getAppData(getReadableDatabase(), appDataId);
    }

    /**
     * Callers always get a non-null list.
     */
    public ArrayList getAppDataList(int source, int sort, String searchText, boolean includeUpdatedSystemApps) {
        AppLogger.warn("ExampleStudio.ApkExtractor.ApplicationDataBase", "getAppDataList() ");
        ArrayList arrayList = this.tableAppData.getAppDataList(getReadableDatabase(), source, sort, searchText, includeUpdatedSystemApps);
        return arrayList == null ? new ArrayList() : arrayList;
    }

    public void saveAppData(AppData appData) {
        AppLogger.info("ExampleStudio.ApkExtractor.ApplicationDataBase", "saveAppData() " + appData);
        this.tableAppData.saveAppData(getWritableDatabase(), appData);
    }

    /**
     * Entries are saved one at a time through saveAppData, so each becomes its own replace. Every
     * entry must be an AppData, or the cast fails.
     */
    public void saveAppDataList(ArrayList arrayList) {
        AppLogger.info("ExampleStudio.ApkExtractor.ApplicationDataBase",
                "saveAppDataList() " + (arrayList != null ? arrayList.size() : "NULL"));
        for (AppData appData : (ArrayList<AppData>) arrayList) {
            saveAppData(appData);
        }
    }

    public boolean clearSdCardAppData() {
        return this.tableAppData.clearSdCardAppData(getWritableDatabase());
    }

    public void removeAppData(String appDataId) {
        AppLogger.info("ExampleStudio.ApkExtractor.ApplicationDataBase", "removeAppData() " + appDataId);
        this.tableAppData.removeAppData(getWritableDatabase(), appDataId);
    }

    public void markAppUninstalled(String appDataId) {
        AppLogger.info("ExampleStudio.ApkExtractor.ApplicationDataBase", "appUninstall()" + appDataId);
        this.tableAppData.markAppUninstalled(getWritableDatabase(), appDataId);
    }

    /**
     * Runs only when the database file is first created, and creates the single table.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        AppLogger.info("ExampleStudio.ApkExtractor.ApplicationDataBase", "onCreate()");
        this.tableAppData.createTable(database);
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
    }

    /**
     * DB_VERSION is 1, and nothing runs when the version changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
