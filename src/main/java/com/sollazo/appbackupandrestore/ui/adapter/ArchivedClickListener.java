/*
 * Routes taps on one archived row's buttons, by view id, to the adapter's ArchivedActionListener
 * with the AppData captured at bind time. After each action the adapter's open sliding panel is
 * dismissed, while the slider button slides this row's panel in instead. Any other view id is
 * ignored.
 */
package com.sollazo.appbackupandrestore.ui.adapter;

import android.view.View;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.util.AppLogger;

class ArchivedClickListener implements View.OnClickListener
{
	private ArchivedViewHolder holder;

	/**
	 * Fixed at bind time; getView makes a new listener each bind, so it matches the row's current
	 * item.
	 */
	private AppData item;

	final ArchivedAppDataAdapter adapter;

	public ArchivedClickListener( ArchivedAppDataAdapter adapter,
			ArchivedViewHolder holder , AppData item )
	{
		this.adapter = adapter;
		AppLogger.log( "TheSollaZo.ApkExtractor.ArchivedAppDataAdapter" ,
				"ClickHolder: " );
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick( View view )
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.ArchivedAppDataAdapter" ,
				"onClick: " + view );
		switch ( view.getId() )
		{
		case R.id.adapter_archived_app_data_imageView_install:

			if ( adapter.actionListener != null )
			{
				adapter.actionListener.onInstall( item );
			}
			// Runs even when no listener is set, so the panel closes after any action tap.
			adapter.dismissAnimatingViewOnAction();
			break;

		case R.id.adapter_archived_app_data_imageView_share:

			if ( adapter.actionListener != null )
			{
				adapter.actionListener.onShare( item );
			}
			adapter.dismissAnimatingViewOnAction();
			break;

		case R.id.adapter_archived_app_data_imageView_slider:
			// Goes through startViewAnimationIn, which first slides out any other open panel and
			// shows nothing while a selection is active.
			adapter.startViewAnimationIn( holder.slidingLayout );
			break;

		case R.id.adapter_archived_app_data_imageView_delete:
			if ( adapter.actionListener != null )
			{
				adapter.actionListener.onDelete( item );
			}
			adapter.dismissAnimatingViewOnAction();
			break;

		}

	}
}
