/*
 * Caches the icon and three text views of one uninstalled row, each looked up once by layout id,
 * so the adapter can rebind a recycled view from its tag. It has no buttons or sliding panel.
 */
package com.sollazo.appbackupandrestore.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.ui.custom.IconImageView;

class UninstallViewHolder
{
	IconImageView icon;

	TextView nameText;
	
	TextView packageText;
	
	TextView sizeAndDateText;
	
	final UninstallAppDataAdapter adapter;

	public UninstallViewHolder( UninstallAppDataAdapter adapter, View view )
	{
		this.adapter = adapter;
		// A widget of another type for this id throws ClassCastException; a missing id leaves the
		// field null.
		this.icon = (IconImageView) view
				.findViewById( R.id.adapter_uninstall_app_data_imageView_app_icon );
		this.nameText = (TextView) view
				.findViewById( R.id.adapter_uninstall_app_data_textView_name );
		this.sizeAndDateText = (TextView) view
				.findViewById( R.id.adapter_uninstall_app_data_textView_size_and_date );
		this.packageText = (TextView) view
				.findViewById( R.id.adapter_uninstall_app_data_textView_package );
	}
}
