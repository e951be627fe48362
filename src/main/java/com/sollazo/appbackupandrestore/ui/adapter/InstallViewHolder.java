/*
 * Caches the child views of one inflated installed row, each looked up once by layout id in the
 * constructor. InstallAppDataAdapter stores the holder as the view's tag, so a recycled row can be
 * rebound without searching its view tree again. InstallClickListener reads slidingLayout from it
 * when the slider button is tapped.
 */
package com.sollazo.appbackupandrestore.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.ui.custom.IconImageView;

class InstallViewHolder
{
	/**
	 * Background set on each bind to the normal or focus colour to show selection.
	 */
	View outerLayout;

	IconImageView icon;

	ImageView extractButton;

	ImageView uninstallButton;

	ImageView shareButton;

	ImageView infoButton;

	ImageView runButton;

	/**
	 * Opens slidingLayout instead of sending an action.
	 */
	ImageView sliderButton;

	/**
	 * Action panel slid in and out by the adapter and hidden again on any rebind.
	 */
	View slidingLayout;

	TextView nameText;

	TextView packageText;

	TextView sizeAndDateText;
	
	final InstallAppDataAdapter adapter;

	public InstallViewHolder( InstallAppDataAdapter adapter, View view )
	{
		this.adapter = adapter;
		this.outerLayout = view
				.findViewById( R.id.adapter_install_app_data_layout_outer );
		// Each cast assumes the layout's widget type for that id; a different type throws
		// ClassCastException here, and an id absent from the layout leaves the field null.
		this.icon = (IconImageView) view
				.findViewById( R.id.adapter_install_app_data_imageView_app_icon );
		this.extractButton = (ImageView) view
				.findViewById( R.id.adapter_install_app_data_imageView_extract );
		this.uninstallButton = (ImageView) view
				.findViewById( R.id.adapter_install_app_data_imageView_uninstall );
		this.shareButton = (ImageView) view
				.findViewById( R.id.adapter_install_app_data_imageView_share );
		this.infoButton = (ImageView) view
				.findViewById( R.id.adapter_install_app_data_imageView_info );
		this.runButton = (ImageView) view
				.findViewById( R.id.adapter_install_app_data_imageView_run );
		this.sliderButton = (ImageView) view
				.findViewById( R.id.adapter_install_app_data_imageView_slider );
		this.nameText = (TextView) view
				.findViewById( R.id.adapter_install_app_data_textView_name );
		this.sizeAndDateText = (TextView) view
				.findViewById( R.id.adapter_install_app_data_textView_size_and_date );
		this.packageText = (TextView) view
				.findViewById( R.id.adapter_install_app_data_textView_package );
		this.slidingLayout = view
				.findViewById( R.id.adapter_install_app_data_layout_sliding );
	}
}
