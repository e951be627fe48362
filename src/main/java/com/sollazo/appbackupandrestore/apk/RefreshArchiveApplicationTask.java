/*
 * Reads APK files, either every .apk in the backup directory or a given list of paths, and saves a
 * database record with source 2 for each one. Each file is parsed with getPackageArchiveInfo and
 * kept only if it has no stored record or a stored record with a lower version code. The
 * constructor decides the mode: the two-argument form scans the directory, the three-argument form
 * handles only the listed paths. When the work is done, finishLoading calls the RefreshCallback
 * and then sends an app-data-update broadcast with extra 101.
 */
package com.sollazo.appbackupandrestore.apk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.database.AppDatabase;
import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.util.BackupPaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class RefreshArchiveApplicationTask extends AsyncTask {

    private static final String TAG = "SampleStudio.ApkExtractor.RefreshArciveApplicationAsynctask";

    private Context context;
    private RefreshCallback listener;
    private PackageManager packageManager;
    /**
     * Null only with the two-argument constructor; the three-argument one always makes a list,
     * empty if apkPathList is null, and an empty list means no work.
     */
    private ArrayList appList;

    public RefreshArchiveApplicationTask(Context context, RefreshCallback listener) {
        AppLogger.logInfo(TAG,
                "RefreshArciveApplicationAsynctask() ");
        this.context = context;
        this.listener = listener;
        this.packageManager = this.context.getPackageManager();
    }

    public RefreshArchiveApplicationTask(Context context, ArrayList apkPathList, RefreshCallback listener) {
        this(context, listener);
        AppLogger.logInfo(TAG,
                "RefreshArciveApplicationAsynctask() ");
        appList = new ArrayList();
        if (apkPathList != null) {
            appList.addAll(apkPathList);
        }
    }

    /**
     * Returns null when parsing fails or when the database already holds this ID with an equal or
     * higher version code. For example, stored 12 and archive 10 gives null, while archive 13
     * returns the record.
     */
    private AppData getAppData(String apkPath, PackageManager packageManager, AppDatabase appDatabase) {
        AppLogger.logInfo(TAG,
                "getAppData() " + apkPath);
        AppData appData = apkToAppData(apkPath, packageManager);
        if (appData != null) {
            AppData storedAppData = appDatabase.getAppData(appData.getAppDataId());
            if (storedAppData != null && storedAppData.getVersionCode() >= appData.getVersionCode()) {
                return null;
            }
        }
        return appData;
    }

    private void loadAllApkFileAppData() {
        AppLogger.logInfo(TAG,
                "loadAllApkFileAppData() ");
        try {
            File file = new File(BackupPaths.backupDirectory);
            if (file != null && file.exists() && file.isDirectory()) {
                AppDatabase appDatabase = AppDatabase.getInstance(context);
                ArrayList appDataArrayList = new ArrayList();
                // Any exception in this loop ends the whole pass through the outer catch, so
                // nothing from this scan is saved.
                for (File apkFile : file.listFiles()) {
                    // The suffix check is case-sensitive, so a file ending in ".APK" is skipped.
                    if (apkFile.getPath().endsWith(".apk")) {
                        AppData appData = getAppData(apkFile.getAbsolutePath(), packageManager, appDatabase);
                        if (appData != null) {
                            appDataArrayList.add(appData);
                        }
                    }
                }
                // Only new or higher-version records are saved, in one batch.
                appDatabase.saveAppDataList(appDataArrayList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(TAG,
                    "loadAllApkFileAppData() " + e.getMessage());
        }
    }

    private void loadSelectedApkFileAppData(ArrayList selectedApkList) {
        AppLogger.logInfo(TAG,
                "loadSelectedApkFileAppData() ");
        try {
            AppDatabase appDatabase = AppDatabase.getInstance(context);
            ArrayList appDataArrayList = new ArrayList();
            Iterator it = selectedApkList.iterator();
            while (it.hasNext()) {
                // Each element is cast to String; a non-String throws and the outer catch drops
                // the whole batch.
                AppData appData = getAppData((String) it.next(), packageManager, appDatabase);
                if (appData != null) {
                    appDataArrayList.add(appData);
                }
            }
            appDatabase.saveAppDataList(appDataArrayList);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(TAG,
                    "loadSelectedApkFileAppData() " + e.getMessage());
        }
    }

    /**
     * getPackageArchiveInfo returns null for an unparseable file, and the next line then throws,
     * so the method returns null. Setting sourceDir and publicSourceDir to the archive path lets
     * the label and icon load from that file. The install time comes from the file's modification
     * time, and the size is in kibibytes (integer division by 1024).
     */
    public AppData apkToAppData(String apkPath, PackageManager packageManager) {
        try {
            PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(apkPath, 0);
            packageArchiveInfo.applicationInfo.sourceDir = apkPath;
            packageArchiveInfo.applicationInfo.publicSourceDir = apkPath;
            String appName = "------------------";
            String strPackageName = "--------------------";
            String strVersionName = "1.1";
            int intVersionCode = 1;
            String strApkPath = apkPath;
            byte[] bytes = null;
            long lAppInstallTime = System.currentTimeMillis();
            long lAppSize = 0;
            try {
                appName = packageManager.getApplicationLabel(packageArchiveInfo.applicationInfo).toString();
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.logError(TAG,
                        "apkToAppData(APP NAME) " + e.getMessage());
            }
            try {
                strPackageName = packageArchiveInfo.packageName;
            } catch (Exception e2) {
                e2.printStackTrace();
                AppLogger.logError(TAG,
                        "apkToAppData(APP PKG) " + e2.getMessage());
            }
            try {
                strVersionName = packageArchiveInfo.versionName;
                intVersionCode = packageArchiveInfo.versionCode;
            } catch (Exception e3) {
                e3.printStackTrace();
                AppLogger.logError(TAG,
                        "apkToAppData(APP VER NAME) " + e3.getMessage());
            }
            try {
                bytes = drawableToBytes(packageArchiveInfo.applicationInfo.loadIcon(packageManager));
            } catch (Exception e4) {
                e4.printStackTrace();
                AppLogger.logError(TAG,
                        "apkToAppData(APP ICON) " + e4.getMessage());
                // If loading the launcher icon also throws, the outer catch returns null for this
                // APK.
                bytes = drawableToBytes(context.getResources().getDrawable(R.mipmap.ic_launcher));
            }
            try {
                lAppInstallTime = System.currentTimeMillis();
                File file = new File(apkPath);
                if (file != null) {
                    // File.lastModified returns 0 and length returns 0 for a missing file, so
                    // neither value falls back to the current time in that case.
                    lAppInstallTime = file.lastModified();
                    lAppSize = new File(apkPath).length() / 1024;
                }
            } catch (Exception e6) {
                e6.printStackTrace();
                AppLogger.logError(TAG,
                        "apkToAppData(APP INSTALL TIME/SIZE) " + e6.getMessage());
                lAppInstallTime = System.currentTimeMillis();
                lAppSize = 0;
            }
            // Source 2 marks records built from archives. The launch flag is 1 only when an
            // installed package with the same name has a launch intent.
            return new AppData(strPackageName, appName, strApkPath, strVersionName, intVersionCode, lAppInstallTime, lAppSize, bytes, 2,
                    packageManager.getLaunchIntentForPackage(packageArchiveInfo.packageName) != null ? 1 : 2);
        } catch (Exception e7) {
            e7.printStackTrace();
            AppLogger.logError(TAG,
                    "apkToAppData() " + e7.getMessage());
            return null;
        }
    }

    protected Void runTask(Void... params) {
        AppLogger.logInfo(TAG,
                "doInBackground() " + appList);
        // A non-null empty list does nothing, while a null list scans the whole backup directory.
        if (appList != null) {
            if (appList.size() > 0) {
                loadSelectedApkFileAppData(appList);
            }
        } else {
            loadAllApkFileAppData();
        }
        return null;
    }

    /**
     * The listener is called before the broadcast is sent. A failure while sending the broadcast
     * is only logged.
     */
    protected void finishLoading(Void result) {
        super.onPostExecute(result);
        AppLogger.logInfo(TAG,
                "onPostExecute() ");
        if (listener != null) {
            listener.onRefreshComplete();
        }
        try {
            Intent intent = new Intent();
            intent.setAction("com.sollazo.appbackupandrestore.broadcast.AppDataUpdateBroadcastReciver.ACTION");
            intent.putExtra("AppDataUpdateBroadcastReciver.EXTRA", 101);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            AppLogger.logError(TAG,
                    "onPostExecute: " + e.getMessage());
        }
    }

    /**
     * Same conversion as in the initialization task: a direct PNG of a bitmap-backed drawable,
     * otherwise a drawing onto an intrinsic-size or 1x1 ARGB_8888 bitmap that is recycled
     * afterward.
     */
    public byte[] drawableToBytes(Drawable drawable) {
        AppLogger.logInfo(TAG,
                "drawableToBitmap() " + drawable);
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmapDrawable.getBitmap().compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
                return byteArrayOutputStream.toByteArray();
            }
        }
        Bitmap createBitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            createBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(createBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
        createBitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream2);
        byte[] byteArray = byteArrayOutputStream2.toByteArray();
        createBitmap.recycle();
        return byteArray;
    }

    // Raw AsyncTask entry points delegating to the typed methods
    @Override
    protected Object doInBackground(Object[] params) {
        // The Object[] params are ignored, and the mode comes from appList.
        return runTask();
    }

    @Override
    protected void onPostExecute(Object result) {
        finishLoading((Void) result);
    }
}
