/*
 * Selection callbacks plus extract, share, uninstall, info and run actions on one installed row's
 * AppData.
 */
package com.sollazo.appbackupandrestore.ui.adapter;

import com.sollazo.appbackupandrestore.database.AppData;

public interface InstallActionListener extends AppDataListener
{
	void onExtract( AppData item );

	void onShare( AppData item );

	void onUninstall( AppData item );

	void onInfo( AppData item );

	void onRun( AppData item );
}
