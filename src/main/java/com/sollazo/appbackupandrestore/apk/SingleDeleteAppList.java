/*
 * Wraps one AppData as a list for DeleteApkTask's single-app constructor, adding the value even
 * when it is null.
 */
package com.sollazo.appbackupandrestore.apk;

import com.sollazo.appbackupandrestore.database.AppData;

import java.util.ArrayList;

class SingleDeleteAppList extends ArrayList<AppData> {

	final AppData app;

	SingleDeleteAppList(AppData app) {
		super();
		this.app = app;
		add(this.app);
	}
}
