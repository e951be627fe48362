/*
 * Receives the outcome of ApkExtractionTask: the absolute paths it copied, or notice that none
 * were copied.
 */
package com.sollazo.appbackupandrestore.apk;

import java.util.ArrayList;

public interface ExtractionListener {

	public void onExtracted(ArrayList<String> backupFilePaths);

	public void onNothingExtracted();
}
