/*
 * Binds installed-app AppData rows to the adapter_install_app_data layout, showing the name, size
 * with date, and package name. The extract, uninstall, share, info, run and slider buttons are
 * wired to an InstallClickListener. The InstallActionListener given to the constructor receives
 * both those action calls and the base class's selection callbacks.
 */
package com.sollazo.appbackupandrestore.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.imageloader.ImageKey;
import com.sollazo.appbackupandrestore.database.AppData;

public class InstallAppDataAdapter extends AppDataAdapter
{
	InstallActionListener actionListener;

	public InstallAppDataAdapter( Context context , InstallActionListener listener )
	{
		super( context , listener );
		actionListener = listener;
	}

	@Override
	public View getView( int position , View convertView , ViewGroup arg2 )
	{
		InstallViewHolder holder;
		InstallClickListener clickListener;

		if ( convertView == null )
		{
			convertView = getLayoutInflater().inflate(
					R.layout.adapter_install_app_data , null );
			holder = new InstallViewHolder( this  , convertView );
			convertView.setTag( holder );
		}

		// Runs on each bind of any row and hides whatever panel is open, so a recycled convertView
		// does not show a new item with an old panel out.
		resetAnimatingView();

		holder = (InstallViewHolder) convertView.getTag();

		// The focus colour marks a selected row and is refreshed whenever the base class calls
		// notifyDataSetChanged.
		holder.outerLayout.setBackgroundResource( isItemSelected( position ) ? R.color.list_view_background_focus
				: R.color.list_view_background );

		AppData appData = getAppData( position );

		holder.nameText.setText( appData.getAppName() );
		holder.sizeAndDateText.setText( appData.getSizeText() + " ("
				+ appData.getDisplayDate() + ")" );
		holder.packageText.setText( appData.getPackageName() );

		// A new listener per bind captures this position's AppData, so a recycled view's buttons
		// act on the item it now shows.
		clickListener = new InstallClickListener( this,holder , appData );
		holder.extractButton.setOnClickListener( clickListener );
		holder.uninstallButton.setOnClickListener( clickListener );
		holder.shareButton.setOnClickListener( clickListener );
		holder.infoButton.setOnClickListener( clickListener );
		holder.runButton.setOnClickListener( clickListener );
		holder.sliderButton.setOnClickListener( clickListener );
		
		// The icon view receives a key built from the row's data id, not an image.
		holder.icon.setImageData( new ImageKey( appData.getAppDataId() ) );

		return convertView;
	}
}
