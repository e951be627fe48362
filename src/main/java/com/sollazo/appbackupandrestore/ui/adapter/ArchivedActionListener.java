/*
 * Selection callbacks plus install, share and delete actions on one archived row's AppData.
 */
package com.sollazo.appbackupandrestore.ui.adapter;

import com.sollazo.appbackupandrestore.database.AppData;

public interface ArchivedActionListener extends AppDataListener
{

	void onInstall( AppData item );

	void onShare( AppData item );

	void onDelete( AppData item );
}
