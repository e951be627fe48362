/*
 * Maps AppData records to rows of the Table_App_Data SQLite table and back. Each method takes the
 * database handle as an argument, so AppDatabase decides between readable and writable access.
 * Rows are keyed by the id column, which holds appDataId. The source column groups rows: queries
 * filter on it, clearSdCardAppData deletes source 2 and markAppUninstalled moves a row to source
 * 3. Every method except saveAppData catches its failures and only logs them, so callers get null,
 * an empty list or false instead of an exception.
 */
package com.sollazo.appbackupandrestore.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sollazo.appbackupandrestore.util.AppLogger;

import java.util.ArrayList;

public class AppDataTable {

    private static AppDataTable instance;
    private static Context context;

    /**
     * The instance is created lazily and shared, and the context passed in replaces the stored one
     * on every call.
     */
    public static AppDataTable getInstance(Context context) {
        AppLogger.info("ExampleStudio.ApkExtractor.TableAppData", "getInstance() ");
        AppDataTable.context = context;
        if (instance == null) {
            instance = new AppDataTable();
        }
        return instance;
    }

    /**
     * Every column is read by name from the cursor's current row, so the caller must first move
     * the cursor onto a row. Pass closeCursor as false while iterating, because closing the cursor
     * would end the loop over the remaining rows.
     */
    private AppData cursorToAppData(Cursor cursor, boolean closeCursor) {
        AppLogger.info("ExampleStudio.ApkExtractor.TableAppData", "getAppDataFromCursor() ");
        String id = cursor.getString(cursor.getColumnIndex("id"));
        String packageId = cursor.getString(cursor.getColumnIndex("pkg"));
        String appName = cursor.getString(cursor.getColumnIndex("name"));
        String apkPath = cursor.getString(cursor.getColumnIndex("apk_path"));
        String versionName = cursor.getString(cursor.getColumnIndex("app_ver_name"));
        int versionCode = cursor.getInt(cursor.getColumnIndex("app_ver_code"));
        long installTime = cursor.getLong(cursor.getColumnIndex("install_time"));
        long size = cursor.getLong(cursor.getColumnIndex("size"));
        byte[] iconBlob = cursor.getBlob(cursor.getColumnIndex("icon"));
        int source = cursor.getInt(cursor.getColumnIndex("source"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        if (closeCursor) {
            cursor.close();
        }
        return new AppData(id, packageId, appName, apkPath, versionName, versionCode, installTime, size, iconBlob, source, type);
    }

    /**
     * Returns null when no row has this id or when the query fails. Because id is the primary key,
     * at most one row can match.
     */
    AppData getAppData(SQLiteDatabase db, String appDataId) {
        AppData appData = null;
        AppLogger.info("ExampleStudio.ApkExtractor.TableAppData", "getAppData()");
        try {
            String strQuery = "Select * from Table_App_Data WHERE id=?;";
            AppLogger.info("ExampleStudio.ApkExtractor.TableAppData", "getAppData(QUERY) " + strQuery);
            Cursor cursor = db.rawQuery(strQuery, new String[]{appDataId});
            if (cursor != null) {
                AppLogger.info("ExampleStudio.ApkExtractor.TableAppData", "getAppData(LENGTH) " + cursor.getCount());
                if (cursor.moveToNext()) {
                    // cursorToAppData closes the cursor before this returns.
                    return cursorToAppData(cursor, true);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.warn("ExampleStudio.ApkExtractor.TableAppData", "getAppData() " + e.getMessage());
        }
        return appData;
    }

    /**
     * Returns the rows of one source whose name contains searchText, ordered by sort: 2 means size
     * descending, 3 means install time descending, and any other value means name ascending. An
     * empty searchText becomes the pattern "%%" and matches every row. If the query fails, the
     * list holds whatever rows were read before the failure, possibly none.
     */
    ArrayList getAppDataList(SQLiteDatabase db, int source, int sort, String searchText, boolean includeUpdatedSystemApps) {
        AppLogger.info("ExampleStudio.ApkExtractor.TableAppData", "getAppDataList()");
        ArrayList<AppData> arrayList = new ArrayList<AppData>();
        try {
            // The search text is bound as an argument instead of being pasted into the query
            String strQuery = "Select * from Table_App_Data WHERE (source = " + source
                    + ") AND (" + "upper(name) LIKE ?" + ")";
            // For source 1 with includeUpdatedSystemApps false, only type 1 rows are kept. For
            // example, source 1 with sort 3 returns just the type 1 rows, newest first.
            if ((source == 1) && (!includeUpdatedSystemApps)) {
                strQuery = strQuery + " AND (type=1)";
            }
            switch (sort) {
                case 2:
                    strQuery = strQuery + " ORDER BY size DESC;";
                    break;
                case 3:
                    strQuery = strQuery + " ORDER BY install_time DESC;";
                    break;
                default:
                    strQuery = strQuery + " ORDER BY name ASC;";
                    break;
            }
            AppLogger.info("ExampleStudio.ApkExtractor.TableAppData", "getAppDataList(QUERY) " + strQuery);
            // The percent signs on both sides let the text match anywhere in the name.
            Cursor cursor = db.rawQuery(strQuery, new String[]{"%" + searchText + "%"});
            if (cursor != null) {
                AppLogger.info("ExampleStudio.ApkExtractor.TableAppData", "getAppDataList(LENGTH) " + cursor.getCount());
                while (cursor.moveToNext()) {
                    arrayList.add(cursorToAppData(cursor, false));
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.warn("ExampleStudio.ApkExtractor.TableAppData", "getAppDataList() " + e.getMessage());
        }
        return arrayList;
    }

    /**
     * Every column except icon is NOT NULL, and getAppName turns a null name into an empty string
     * for this reason. A failure is only logged, so the caller cannot tell that creation failed.
     */
    void createTable(SQLiteDatabase db) {
        AppLogger.info("ExampleStudio.ApkExtractor.TableAppData", "createTable() ");
        try {
            String strQuery = "Create table Table_App_Data(";
            strQuery += "id VARCHAR PRIMARY KEY NOT NULL, ";
            strQuery += "pkg VARCHAR NOT NULL, ";
            strQuery += "name VARCHAR NOT NULL, ";
            strQuery += "apk_path VARCHAR NOT NULL, ";
            strQuery += "app_ver_name VARCHAR NOT NULL, ";
            strQuery += "app_ver_code INTEGER NOT NULL, ";
            strQuery += "install_time INTEGER NOT NULL, ";
            strQuery += "size INTEGER NOT NULL, ";
            strQuery += "source INTEGER NOT NULL, ";
            strQuery += "type INTEGER NOT NULL, ";
            strQuery += "icon BLOB";
            strQuery += ")";
            AppLogger.warn("ExampleStudio.ApkExtractor.TableAppData", "createTable(QUERY) " + strQuery);
            db.execSQL(strQuery);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.warn("ExampleStudio.ApkExtractor.TableAppData", "createTable() " + e.getMessage());
        }
    }

    /**
     * replace inserts a new row, or replaces the whole row when the id already exists. Saving a
     * record twice therefore leaves one row holding the newer values. The stored name is the
     * uppercased form from getAppName.
     */
    void saveAppData(SQLiteDatabase db, AppData appData) {
        AppLogger.info("ExampleStudio.ApkExtractor.TableAppData", "saveAppData() " + appData);
        ContentValues values = new ContentValues();
        values.put("id", appData.getAppDataId());
        values.put("pkg", appData.getPackageName());
        values.put("name", appData.getAppName());
        values.put("apk_path", appData.getApkPath());
        values.put("app_ver_name", appData.getVersionName());
        values.put("app_ver_code", appData.getVersionCode());
        values.put("install_time", appData.getInstallTime());
        values.put("size", appData.getSize());
        values.put("source", appData.getSource());
        values.put("icon", appData.getIcon());
        values.put("type", appData.getType());
        db.replace("Table_App_Data", null, values);
    }

    public void removeAppData(SQLiteDatabase db, String appDataId) {
        try {
            db.delete("Table_App_Data", "id = ?", new String[]{appDataId});
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.warn("ExampleStudio.ApkExtractor.TableAppData", "removeAppData() " + e.getMessage());
        }
    }

    /**
     * Returns false only when delete throws. Deleting zero rows still counts as cleared.
     */
    boolean clearSdCardAppData(SQLiteDatabase db) {
        boolean cleared = true;
        AppLogger.info("ExampleStudio.ApkExtractor.TableAppData", "clearSdCardAppData() ");
        try {
            db.delete("Table_App_Data", "source = ?", new String[]{"2"});
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.warn("ExampleStudio.ApkExtractor.TableAppData", "clearSdCardAppData() " + e.getMessage());
            cleared = false;
        }
        return cleared;
    }

    /**
     * The row is kept with source set to 3. It drops out of getAppDataList results for source 1 or
     * 2, but getAppData can still find it by id.
     */
    public void markAppUninstalled(SQLiteDatabase db, String appDataId) {
        try {
            ContentValues values = new ContentValues();
            values.put("source", 3);
            db.update("Table_App_Data", values, "id = ?", new String[]{appDataId});
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.warn("ExampleStudio.ApkExtractor.TableAppData", "removeAppData() " + e.getMessage());
        }
    }
}
