/*
 * Copies the APK file of one or more apps into the backup directory on a background thread, naming
 * each copy from the app's name and version. The constructor snapshots the app list and, if asked,
 * builds a progress dialog that onPreExecute shows and onPostExecute dismisses. doInBackground
 * returns only the paths that copied in full. onPostExecute then reports to the listener, asks the
 * media scanner to scan the backup directory, and starts a RefreshArchiveApplicationTask with the
 * same path list.
 */
package com.sollazo.appbackupandrestore.apk;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.util.BackupPaths;
import com.sollazo.appbackupandrestore.ui.dialog.AppProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ApkExtractionTask extends AsyncTask<Void, Void, ArrayList<String>> {

	/**
	 * Private copy of the caller's list, so later changes by the caller do not affect the loop in
	 * doInBackground.
	 */
	private ArrayList<AppData> apps;
	private Context context;
	private AppProgressDialog progressDialog;
	private boolean showProgress;
	private ExtractionListener listener;

	/**
	 * SingleAppList leaves out a null app, so a null argument yields a task that copies nothing
	 * and reports onNothingExtracted.
	 */
	public ApkExtractionTask(Context context, AppData app, boolean showProgress, ExtractionListener listener) {
		this(context, new SingleAppList(app), showProgress, listener);
	}

	public ApkExtractionTask(Context context, ArrayList<AppData> apps, boolean showProgress,
			ExtractionListener listener) {
		AppLogger.debug("Acme.ApkExtractor.ApkExtractionAsyncTask", "ApkExtractionAsyncTask() ");
		this.context = context;
		this.showProgress = showProgress;

		this.apps = new ArrayList<AppData>();
		if (apps != null) {
			this.apps.addAll(apps);
		}
		this.listener = listener;

		// The dialog exists only when showProgress is true, which is why every later use of
		// progressDialog checks the same flag.
		if (this.showProgress) {
			progressDialog = new AppProgressDialog(this.context);
			progressDialog.setCancelable(false);
		}
	}

	private void ensureExternalStorage() {
		AppLogger.debug("Acme.ApkExtractor.ApkExtractionAsyncTask", "setExternalStorage() "
				+ BackupPaths.backupDirectory);

		File extractedApkDir;
		extractedApkDir = new File(BackupPaths.backupDirectory);
		if ((!extractedApkDir.exists()) || (!extractedApkDir.isDirectory())) {
			// Create a new folder...
			extractedApkDir.mkdir();
		}
	}

	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		AppLogger.debug("Acme.ApkExtractor.ApkExtractionAsyncTask", "doInBackground() ");
		ensureExternalStorage();
		ArrayList<String> filePaths = new ArrayList<String>();
		for (AppData app : apps) {
			// An app named "Notes" at version "1.2" becomes Notes_1.2.apk. A later backup of the
			// same name and version reuses that file, and FileOutputStream truncates it before
			// writing.
			File outputFile = new File(BackupPaths.backupDirectory, app.getAppName() + "_"
					+ app.getVersionName() + ".apk");
			try {
				if (!outputFile.exists()) {
					outputFile.createNewFile();
				}

				// Both streams are closed however the copy ends
				try (FileOutputStream fos = new FileOutputStream(outputFile);
						FileInputStream fis = new FileInputStream(app.getApkPath())) {
					// Read data from in stream and write to out stream
					byte[] buf = new byte[1024];
					int len = 0;
					// read returns -1 only at end of stream, and a read may fill less than the
					// 1024-byte buffer, so only len bytes are written each pass.
					while ((len = fis.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					fos.flush();
				}
				// Reached only when the copy finished without an exception, so the result lists
				// successes in the order of apps.
				filePaths.add(outputFile.getAbsolutePath());
			} catch (Exception e) {
				// A failed copy leaves no partial backup behind
				outputFile.delete();
				e.printStackTrace();
				AppLogger.error("Acme.ApkExtractor.ApkExtractionAsyncTask", "doInBackground("
						+ app.getAppDataId() + ") " + e.getMessage());
			}
		}
		return filePaths;
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		super.onPostExecute(result);
		AppLogger.debug("Acme.ApkExtractor.ApkExtractionAsyncTask", "onPostExecute() ");

		if (showProgress) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.error("Acme.ApkExtractor.ApkExtractionAsyncTask", "onPostExecute() "
						+ e.getMessage());
			}
		}

		if (listener != null) {
			// A null or empty result means every copy failed or there were no apps, and the
			// listener gets onNothingExtracted instead.
			if ((result != null) && (result.size() > 0)) {
				listener.onExtracted(result);
			} else {
				listener.onNothingExtracted();
			}
		}

		try {
			// Media scanner
			MediaScannerConnection.scanFile(context, new String[] { BackupPaths.backupDirectory }, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.debug("Acme.ApkExtractor.ApkExtractionAsyncTask", "onPostExecute() " + e.getMessage());
		}

		// Refresh Archived Application List
		RefreshArchiveApplicationTask refreshArchiveApplicationTask = new RefreshArchiveApplicationTask(context,
				result, null);
		// Runs even when nothing was extracted, receiving the possibly empty list.
		// THREAD_POOL_EXECUTOR lets it run alongside other tasks instead of queuing on the default
		// serial executor.
		refreshArchiveApplicationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		AppLogger.debug("Acme.ApkExtractor.ApkExtractionAsyncTask", "onPreExecute() ");
		if (showProgress) {
			try {
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.error("Acme.ApkExtractor.ApkExtractionAsyncTask", "onPreExecute() "
						+ e.getMessage());
			}
		}
	}
}
