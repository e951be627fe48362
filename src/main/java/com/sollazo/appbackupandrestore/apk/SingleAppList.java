/*
 * A list holding at most one AppData, used by ApkExtractionTask for a single app; a null app gives
 * an empty list.
 */
package com.sollazo.appbackupandrestore.apk;

import com.sollazo.appbackupandrestore.database.AppData;

import java.util.ArrayList;

class SingleAppList extends ArrayList<AppData> {

	final AppData app;

	SingleAppList(AppData app) {
		super();
		this.app = app;
		if (this.app != null) {
			add(this.app);
		}
	}
}
