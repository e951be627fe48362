/*
 * Binds uninstalled-app AppData rows to the adapter_uninstall_app_data layout as read-only entries
 * showing the name, size with date, package and icon. No listener is passed to the base class and
 * no buttons are wired, so the selection callbacks are skipped and these rows have no actions and
 * no selection highlight.
 */
package com.sollazo.appbackupandrestore.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.imageloader.ImageKey;
import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.util.AppLogger;

public class UninstallAppDataAdapter extends AppDataAdapter
{

	public UninstallAppDataAdapter( Context context )
	{
		super( context, null );
		AppLogger.log( "TheSollaZo.ApkExtractor.UninstallAppDataAdapter" ,
				"UninstallAppDataAdapter: " );
	}

	@Override
	public View getView( int position , View convertView , ViewGroup arg2 )
	{
		UninstallViewHolder holder;

		if ( convertView == null )
		{
			convertView = getLayoutInflater().inflate(
					R.layout.adapter_uninstall_app_data , null );
			holder = new UninstallViewHolder( this, convertView );
			convertView.setTag( holder );
		}

		// Kept in step with the other adapters, which close any panel the base class is tracking
		// on each bind.
		resetAnimatingView();

		holder = (UninstallViewHolder) convertView.getTag();

		AppData appData = getAppData( position );

		holder.nameText.setText( appData.getAppName() );
		holder.sizeAndDateText.setText( appData.getSizeText() + " ("
				+ appData.getDisplayDate() + ")" );
		holder.packageText.setText( appData.getPackageName() );

		// The icon view receives a key built from the row's data id, as in the other adapters.
		holder.icon.setImageData( new ImageKey( appData.getAppDataId() ) );

		return convertView;
	}

}
