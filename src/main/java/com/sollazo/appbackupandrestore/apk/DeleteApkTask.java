/*
 * Deletes the archived APK files of one or more apps on a background thread, behind a
 * non-cancelable progress dialog. For each file that is removed, it also removes the app's record
 * from AppDatabase. When the loop ends it dismisses the dialog and broadcasts that app data
 * changed, then notifies the callback. The order is fixed: onPreExecute shows the dialog,
 * doInBackground deletes, and onPostExecute cleans up and reports.
 */
package com.sollazo.appbackupandrestore.apk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.database.AppDatabase;
import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.ui.dialog.AppProgressDialog;

import java.io.File;
import java.util.ArrayList;

public class DeleteApkTask extends AsyncTask<Void, Void, Void> {

	private Context context;
	private ArrayList<AppData> packages;
	private AppProgressDialog progressDialog;
	private DeleteCallback callback;

	public DeleteApkTask(Context context, AppData apk, DeleteCallback callback) {
		this(context, new SingleDeleteAppList(apk), callback);
	}

	public DeleteApkTask(Context context, ArrayList<AppData> packages, DeleteCallback callback) {
		AppLogger.debug("Acme.ApkExtractor.DeleteApkAsyncTask", "DeleteApkAsyncTask() "
				+ (packages == null ? 0 : packages.size()));
		this.context = context;
		// Copies the caller's list, so a null list becomes an empty one and the loop deletes
		// nothing.
		this.packages = new ArrayList<AppData>();
		if (packages != null) {
			this.packages.addAll(packages);
		}
		this.callback = callback;

		// Unlike ApkExtractionTask, the dialog is always created and always shown and dismissed.
		progressDialog = new AppProgressDialog(this.context);
		progressDialog.setCancelable(false);
	}

	@Override
	protected Void doInBackground(Void... params) {
		AppLogger.debug("Acme.ApkExtractor.DeleteApkAsyncTask", "doInBackground() " + packages.size());
		AppDatabase appDatabase = AppDatabase.getInstance(context);
		for (AppData app : packages) {
			try {
				File apkFile = new File(app.getApkPath());
				if (apkFile != null && apkFile.exists()) {
					// The database record goes only when the file is actually deleted. A missing
					// file or a failed delete leaves the record in place.
					if (apkFile.delete()) {
						// remove from archive application list
						appDatabase.removeAppData(app.getAppDataId());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.error("Acme.ApkExtractor.DeleteApkAsyncTask", "doInBackground(" + app.getAppDataId()
						+ ") " + e.getMessage());
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		AppLogger.debug("Acme.ApkExtractor.DeleteApkAsyncTask", "onPostExecute() ");
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.error("Acme.ApkExtractor.DeleteApkAsyncTask", "onPostExecute() " + e.getMessage());
		}

		try {
			// broadcast that the app data changed
			Intent intent = new Intent();
			// The broadcast is sent whether or not any file was deleted, so receivers refresh even
			// after a run that removed nothing.
			intent.setAction("com.sollazo.appbackupandrestore.broadcast.AppDataUpdateBroadcastReciver.ACTION");
			intent.putExtra("AppDataUpdateBroadcastReciver.EXTRA", 101);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			AppLogger.error("Acme.ApkExtractor.DeleteApkAsyncTask", "onPostExecute: " + e.getMessage());
		}

		// Called last, after the dialog is gone and the broadcast is sent.
		if (callback != null) {
			callback.onDeleteComplete();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		AppLogger.debug("Acme.ApkExtractor.DeleteApkAsyncTask", "onPreExecute() ");
		try {
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.error("Acme.ApkExtractor.DeleteApkAsyncTask", "onPreExecute() " + e.getMessage());
		}
	}

}
