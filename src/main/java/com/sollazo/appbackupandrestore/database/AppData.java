/*
 * Holds one app record's metadata and icon bytes, and derives a record id and a formatted install
 * date when it is built. Equality is decided by that id alone. The ten-argument constructor picks
 * the id from source. The eleven-argument one, used when reading stored rows, runs the same
 * derivation and then replaces the id with the stored one.
 */
package com.sollazo.appbackupandrestore.database;

import java.util.Calendar;
import java.util.Locale;

public class AppData {
    private String appDataId;
    private String packageName;
    private String appName;
    private String apkPath;
    private String versionName;
    private int versionCode;
    private long installTime;
    private long size;
    private byte[] icon;
    private int source;
    private int type;
    private String displayDate;

    /**
     * For source 1 the package name becomes the id, and for any other source the APK path does.
     * displayDate joins the day of month, the short month name in the default locale and the year
     * with hyphens, with no zero padding, and it is built from installTime in the default time
     * zone.
     */
    public AppData(String packageName, String appName, String apkPath, String versionName, int versionCode, long installTime, long size, byte[] icon, int source, int type) {
        this.packageName = packageName;
        this.appName = appName;
        this.apkPath = apkPath;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.installTime = installTime;
        this.size = size;
        this.icon = icon;
        this.source = source;
        this.type = type;
        this.appDataId = source == 1 ? this.packageName : this.apkPath;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(this.installTime);
        this.displayDate = "";
        this.displayDate += cal.get(Calendar.DAY_OF_MONTH);
        this.displayDate += "-" + cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        this.displayDate += "-" + cal.get(Calendar.YEAR);
    }

    public AppData(String appDataId, String packageName, String appName, String apkPath, String versionName, int versionCode, long installTime, long size, byte[] icon, int source, int type) {
        // The full derivation runs first, so only the computed id is overwritten and the display
        // date is still built.
        this(packageName, appName, apkPath, versionName, versionCode, installTime, size, icon, source, type);
        this.appDataId = appDataId;
    }

    public byte[] getIcon() {
        return this.icon;
    }

    public long getInstallTime() {
        return this.installTime;
    }

    public String getDisplayDate() {
        return this.displayDate;
    }

    public long getSize() {
        return this.size;
    }

    /**
     * size is read as kilobytes. Below 1024 it prints unchanged; otherwise it is integer-divided
     * by 1024, so 500 gives "500 KB", 2048 gives "2 MB" and 1536 gives "1 MB".
     */
    public String getSizeText() {
        String text;
        if (this.size >= 1024) {
            text = this.size / 1024 + " MB";
        } else {
            text = this.size + " KB";
        }
        return text;
    }

    /**
     * equals and hashCode both use only appDataId, so two records with the same id match even when
     * their other fields differ.
     */
    @Override
    public boolean equals(Object obj) {
        boolean res = false;
        if (obj instanceof AppData) {
            res = this.appDataId.equals(((AppData) obj).appDataId);
        }
        return res;
    }

    public String getApkPath() {
        return this.apkPath;
    }

    /**
     * The name is uppercased with the default locale and returned as empty instead of null.
     * saveAppData stores this form, so stored names are uppercase and never null.
     */
    public String getAppName() {
        return this.appName != null ? this.appName.toUpperCase() : "";
    }

    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public int hashCode() {
        return this.appDataId.hashCode();
    }

    public String getVersionName() {
        return this.versionName;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public int getSource() {
        return this.source;
    }

    public String getAppDataId() {
        return this.appDataId;
    }

    public int getType() {
        return this.type;
    }
}
