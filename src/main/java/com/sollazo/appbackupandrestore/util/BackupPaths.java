/*
 * The backup folder path under the external storage root, computed once when this interface is
 * first loaded.
 */
package com.sollazo.appbackupandrestore.util;

import android.os.Environment;

public interface BackupPaths {
    String backupDirectory = Environment.getExternalStorageDirectory().toString() + "/ApkBackupAndRestore";   // SD Card Path
}
