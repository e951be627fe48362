/*
 * Reads installed apps from the PackageManager on a background thread and saves one record per app
 * in the app database, either for every app or for one package. The constructor decides the mode:
 * with no package name, a full scan builds records, marks stored entries missing from the scan as
 * uninstalled, then saves the batch. With a package name, that app is saved only if it is
 * launchable and has no stored record, or its stored record has source 3. Afterwards,
 * finishLoading sets the initialized preference, dismisses any dialog, calls the callback, bumps
 * the update index and starts the widget update service.
 */
package com.sollazo.appbackupandrestore.apk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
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
import com.sollazo.appbackupandrestore.services.AppWidgetUpdateService;
import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.util.PreferenceData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InitializeApplicationTask extends AsyncTask {

    private static final String TAG = "SampleStudio.ApkExtractor.InitializeApplicationAsynctask";

    /**
     * A null or empty value selects the full scan in runTask; only the single-package constructor
     * sets it.
     */
    private String packageName;
    private Context context;
    private InitializeCallback listener;
    private PackageManager packageManager;
    /**
     * Built only when isShowProgress is true and null otherwise, so onPreExecute and finishLoading
     * both check for null.
     */
    private ProgressDialog progressDialog;

    /**
     * Delegates with isShowProgress false, so the single-package mode never shows a dialog, and
     * sets packageName after delegating because the other constructor resets it to null.
     */
    public InitializeApplicationTask(Context context, String packageName, InitializeCallback listener) {
        this(context, false, listener);
        AppLogger.logInfo(TAG, "InitializeApplicationAsynctask(SINGLE PKG) ");
        this.packageName = packageName;
    }

    public InitializeApplicationTask(Context context, boolean isShowProgress, InitializeCallback listener) {
        this.packageName = null;
        AppLogger.logInfo(TAG,
                "InitializeApplicationAsynctask() ");
        this.context = context;
        this.listener = listener;
        this.packageManager = this.context.getPackageManager();
        if (isShowProgress) {
            // The dialog is only created here; it is shown in onPreExecute and dismissed in
            // finishLoading.
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setTitle("Initializing App!!!");
            this.progressDialog.setMessage("Give us few seconds......");
            this.progressDialog.setCancelable(false);
        }
    }

    /**
     * Each field is read in its own try, so one failure keeps that field's placeholder, such as
     * version "1.1", code 1 or size 150, instead of dropping the app. Null is returned only when
     * the outer try fails, for example if the fallback icon or the AppData constructor throws. The
     * record gets source 1 and a launch flag of 1 when the package has a launch intent, otherwise
     * 2.
     */
    private AppData buildAppData(ApplicationInfo applicationInfo, PackageManager packageManager) {
        String strAppName = "------------------";
        String strPackageName = "--------------------";
        String strVersionName = "1.1";
        int intVersionCode = 1;
        String strApkPath = "--------------------";
        byte[] bytes = null;
        long lAppInstallTime = System.currentTimeMillis();
        long lAppSize = 150;
        try {
            try {
                // getApplicationLabel returns a CharSequence; if it is not a String the cast
                // throws, and the placeholder name is kept.
                strAppName = (String) packageManager.getApplicationLabel(applicationInfo);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.logError(TAG,
                        "applicationInfoToAppData(APP NAME) " + e.getMessage());
            }
            try {
                strPackageName = applicationInfo.packageName;
            } catch (Exception e2) {
                e2.printStackTrace();
                AppLogger.logError(TAG,
                        "applicationInfoToAppData(APP PKG) " + e2.getMessage());
            }
            try {
                // Throws NameNotFoundException if the package was removed during the scan, leaving
                // the default version name and code.
                PackageInfo packageInfo = packageManager.getPackageInfo(strPackageName, 0);
                strVersionName = packageInfo.versionName;
                intVersionCode = packageInfo.versionCode;
            } catch (Exception e3) {
                e3.printStackTrace();
                AppLogger.logError(TAG,
                        "applicationInfoToAppData(APP VER NAME) " + e3.getMessage());
            }
            try {
                strApkPath = applicationInfo.sourceDir;
            } catch (Exception e4) {
                e4.printStackTrace();
                AppLogger.logError(TAG,
                        "applicationInfoToAppData(APK PATH) " + e4.getMessage());
            }
            try {
                bytes = drawableToBytes(packageManager.getApplicationIcon(applicationInfo));
            } catch (Exception e5) {
                e5.printStackTrace();
                AppLogger.logError(TAG,
                        "applicationInfoToAppData(APP ICON) " + e5.getMessage());
                // If loading the launcher icon also throws, the exception reaches the outer catch
                // and the whole record becomes null.
                bytes = drawableToBytes(context.getResources().getDrawable(R.mipmap.ic_launcher));
            }
            try {
                // A second lookup, so a failure here resets only the install time to the current
                // time.
                lAppInstallTime = packageManager.getPackageInfo(strPackageName, 0).firstInstallTime;
            } catch (Exception e6) {
                e6.printStackTrace();
                AppLogger.logError(TAG,
                        "applicationInfoToAppData(APP INSTALL TIME) " + e6.getMessage());
                lAppInstallTime = System.currentTimeMillis();
            }
            try {
                // Integer division gives kibibytes, so a 2,560,000-byte APK gives 2500. A missing
                // file has length 0, giving size 0 instead of the 150 default.
                lAppSize = new File(strApkPath).length() / 1024;
            } catch (Exception e7) {
                e7.printStackTrace();
                AppLogger.logError(TAG,
                        "applicationInfoToAppData(APP SIZE) " + e7.getMessage());
            }
            return new AppData(strPackageName, strAppName, strApkPath, strVersionName, intVersionCode,
                    lAppInstallTime, lAppSize, bytes, 1,
                    this.packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null ? 1 : 2);
        } catch (Exception e8) {
            e8.printStackTrace();
            AppLogger.logError(TAG,
                    "applicationInfoToAppData() " + e8.getMessage());
            return null;
        }

    }

    private void initializeAllApplications() {
        AppLogger.logInfo(TAG,
                "initializeAllInternagApplication() ");
        // Called outside the try, so an exception here leaves this method and the background task.
        List applicationInfos = packageManager.getInstalledApplications(0);
        try {
            AppDatabase appDatabase = AppDatabase.getInstance(context);
            ArrayList appDatas = new ArrayList();
            // IDs of the records built in this scan, used below to spot stored apps that are no
            // longer installed.
            ArrayList listIds = new ArrayList();
            for (int i = 0; i < applicationInfos.size(); i++) {
                // A failure for one app skips only that app; the rest of the scan continues.
                try {
                    AppData appData = buildAppData((ApplicationInfo) applicationInfos.get(i), packageManager);
                    if (appData != null) {
                        appDatas.add(appData);
                        listIds.add(appData.getAppDataId());
                    }
                } catch (Exception e) {
                    AppLogger.logError(TAG,
                            "initializeAllInternagApplication(APPLICATION-LEVEL) " + e.getMessage());
                }
            }
            // Stored entries whose ID is absent from this scan are marked uninstalled before the
            // fresh batch is saved.
            ArrayList storedAppDatas = appDatabase.getAppDataList(1, 1, "", true);
            for (AppData appData : (ArrayList<AppData>) storedAppDatas) {
                if (!listIds.contains(appData.getAppDataId())) {
                    appDatabase.markAppUninstalled(appData.getAppDataId());
                }
            }
            // Saves the records built by this scan in one batch after the uninstall marking.
            appDatabase.saveAppDataList(appDatas);
        } catch (Exception e2) {
            AppLogger.logError(TAG,
                    "initializeAllInternagApplication() " + e2.getMessage());
        }
    }

    /**
     * Only apps with a launch intent are stored. An existing record is replaced only when its
     * source is 3; any other stored record is left as it is. Only NameNotFoundException is caught
     * here, so other exceptions reach the task.
     */
    private void initializeApplication(String appPackageName) {
        AppLogger.logInfo(TAG,
                "initializeParticularApplication() " + appPackageName);
        try {
            AppDatabase appDatabase = AppDatabase.getInstance(context);
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appPackageName, 0);
            if (packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null) {
                AppData appData = buildAppData(applicationInfo, packageManager);
                if (appData != null) {
                    AppData storedAppData = appDatabase.getAppData(appData.getAppDataId());
                    if (storedAppData == null || storedAppData.getSource() == 3) {
                        appDatabase.saveAppData(appData);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A BitmapDrawable with a bitmap is compressed directly. Any other drawable is drawn onto a
     * new ARGB_8888 bitmap of its intrinsic size, or 1x1 when either size is zero or negative, as
     * with a drawable that has no intrinsic size (-1). PNG is lossless, so the quality argument 0
     * has no effect.
     */
    private byte[] drawableToBytes(Drawable drawable) {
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
        // Only the bitmap created here is recycled; the bitmap owned by a BitmapDrawable is never
        // touched.
        createBitmap.recycle();
        return byteArray;
    }

    protected Void runTask(Void... params) {
        AppLogger.logInfo(TAG,
                "doInBackground() ");
        // An empty string runs the full scan, just like null.
        if (packageName == null || packageName.isEmpty()) {
            initializeAllApplications();
            return null;
        }
        initializeApplication(packageName);
        return null;
    }

    /**
     * Runs on the main thread after the background work, and marks the app as initialized in both
     * modes.
     */
    protected void finishLoading(Void result) {
        super.onPostExecute(result);
        AppLogger.logInfo(TAG,
                "onPostExecute() ");
        PreferenceData.setAppInitialize(context);
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(TAG,
                    "onPostExecute() " + e.getMessage());
        }
        if (listener != null) {
            if (packageName == null || packageName.trim().isEmpty()) {
                listener.onInitializationComplete();
            } else {
                // Passes the record read back from the database, not the one just built, so the
                // callback sees a kept older record when the stored source was not 3.
                listener.onApplicationInitialized(context, AppDatabase.getInstance(context).getAppData(packageName));
            }
        }
        // The update index is bumped before the widget service starts.
        PreferenceData.incUpdateIndex(context);
        context.startService(new Intent(context, AppWidgetUpdateService.class));
    }

    // Raw AsyncTask entry points delegating to the typed methods
    @Override
    protected Object doInBackground(Object[] params) {
        // The Object[] params are ignored; runTask is called with an empty varargs array.
        return runTask();
    }

    @Override
    protected void onPostExecute(Object result) {
        // runTask always returns null, so this cast cannot fail.
        finishLoading((Void) result);
    }

    @Override
    protected void onPreExecute() {
        // Shows the dialog on the main thread before the background work starts; if showing it
        // throws, the error is only logged and the task still runs.
        super.onPreExecute();
        AppLogger.logInfo(TAG,
                "onPreExecute() ");
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logError(TAG,
                    "onPreExecute() " + e.getMessage());
        }
    }
}
