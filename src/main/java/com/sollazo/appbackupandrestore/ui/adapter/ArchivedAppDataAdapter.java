/*
 * Binds archived AppData rows to the adapter_archived_app_data layout, showing the name, size with
 * date, and APK path. The install, share, delete and slider buttons are wired to an
 * ArchivedClickListener. The ArchivedActionListener given here receives both those action calls
 * and the base class's selection callbacks.
 */
package com.sollazo.appbackupandrestore.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.imageloader.ImageKey;
import com.sollazo.appbackupandrestore.database.AppData;

public class ArchivedAppDataAdapter extends AppDataAdapter
{
	ArchivedActionListener actionListener;

	public ArchivedAppDataAdapter( Context context , ArchivedActionListener listener )
	{
		super( context , listener );
		actionListener = listener;
	}

	@Override
	public View getView( int position , View convertView , ViewGroup arg2 )
	{
		ArchivedViewHolder holder;
		ArchivedClickListener clickListener;

		if ( convertView == null )
		{
			convertView = getLayoutInflater().inflate(
					R.layout.adapter_archived_app_data , null );
			holder = new ArchivedViewHolder( this , convertView );
			convertView.setTag( holder );
		}

		// Runs on each bind of any row and hides whatever panel is open, so a recycled convertView
		// does not show a new item with an old panel out.
		resetAnimatingView();

		holder = (ArchivedViewHolder) convertView.getTag();

		// The focus colour marks a selected row and is refreshed whenever the base class calls
		// notifyDataSetChanged.
		holder.outerLayout.setBackgroundResource( isItemSelected( position ) ? R.color.list_view_background_focus
				: R.color.list_view_background );

		AppData appData = getAppData( position );

		holder.nameText.setText( appData.getAppName() );
		holder.sizeAndDateText.setText( appData.getSizeText() + " ("
				+ appData.getDisplayDate() + ")" );
		holder.locationText.setText( appData.getApkPath() );

		// A new listener per bind captures this position's AppData, so a recycled view's buttons
		// act on the item it now shows.
		clickListener = new ArchivedClickListener( this,holder , appData );
		holder.deleteButton.setOnClickListener( clickListener );
		holder.installButton.setOnClickListener( clickListener );
		holder.shareButton.setOnClickListener( clickListener );
		holder.sliderButton.setOnClickListener( clickListener );
		
		holder.icon.setImageData( new ImageKey( appData.getAppDataId() ) );
		
		return convertView;
	}

}
