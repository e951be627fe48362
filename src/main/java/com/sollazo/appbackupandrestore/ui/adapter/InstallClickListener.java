/*
 * Each action button forwards the bound AppData to the adapter's InstallActionListener, skipping
 * the call when none is set, and then closes the adapter's open sliding panel. The slider button
 * instead opens this row's panel through the adapter. Any other view id is ignored.
 */
package com.sollazo.appbackupandrestore.ui.adapter;

import android.view.View;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.util.AppLogger;

/**
 * Routes clicks from one installed row by view id to actionListener, using the item captured when
 * the row was bound.
 */
class InstallClickListener implements View.OnClickListener
{
	/**
	 * Read only for its slidingLayout, the panel the slider button opens.
	 */
	private InstallViewHolder holder;

	/**
	 * Fixed at bind time; getView makes a new listener each bind, so it matches the row's current
	 * item.
	 */
	private AppData item;

	final InstallAppDataAdapter adapter;
	
	public InstallClickListener( InstallAppDataAdapter adapter , InstallViewHolder holder , AppData item )
	{
        this.adapter = adapter;
		AppLogger.log( "TheSollaZo.ApkExtractor.InstallAppDataAdapter" ,
				"ClickHolder: " );
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick( View view )
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.InstallAppDataAdapter" ,
				"onClick: " + view );
		switch ( view.getId() )
		{

		case R.id.adapter_install_app_data_imageView_extract:

			if ( adapter.actionListener != null )
			{
				adapter.actionListener.onExtract( item );
			}
			// Runs even when no listener is set, so the panel closes after any action tap.
			adapter.dismissAnimatingViewOnAction();
			break;

		case R.id.adapter_install_app_data_imageView_share:

			if ( adapter.actionListener!= null )
			{
				adapter.actionListener.onShare( item );
			}
			adapter.dismissAnimatingViewOnAction();
			break;

		case R.id.adapter_install_app_data_imageView_slider:
			// Goes through startViewAnimationIn, which first slides out any other open panel and
			// shows nothing while a selection is active.
			adapter.startViewAnimationIn( holder.slidingLayout );
			break;

		case R.id.adapter_install_app_data_imageView_uninstall:
			if ( adapter.actionListener != null )
			{
				adapter.actionListener.onUninstall( item );
			}
			adapter.dismissAnimatingViewOnAction();
			break;

		case R.id.adapter_install_app_data_imageView_info:
			if ( adapter.actionListener != null )
			{
				adapter.actionListener.onInfo( item );
			}
			adapter.dismissAnimatingViewOnAction();
			break;

		case R.id.adapter_install_app_data_imageView_run:
			if ( adapter.actionListener != null )
			{
				adapter.actionListener.onRun( item );
			}
			adapter.dismissAnimatingViewOnAction();
			break;

		}

	}
}
