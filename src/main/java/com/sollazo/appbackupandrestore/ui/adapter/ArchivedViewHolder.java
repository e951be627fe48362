/*
 * Caches the child views of one inflated archived row, each looked up once by layout id in the
 * constructor. ArchivedAppDataAdapter stores the holder as the view's tag, so a recycled row can
 * be rebound without searching its view tree again. ArchivedClickListener reads slidingLayout from
 * it when the slider button is tapped.
 */
package com.sollazo.appbackupandrestore.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.ui.custom.IconImageView;

class ArchivedViewHolder
{
	/**
	 * Its background switches between the normal and focus colours to show selection.
	 */
	View outerLayout;

	IconImageView icon;

	ImageView installButton;

	ImageView shareButton;

	ImageView deleteButton;

	ImageView sliderButton;

	/**
	 * Action panel slid in by the slider button and hidden again on any rebind.
	 */
	View slidingLayout;

	TextView nameText;

	TextView locationText;

	TextView sizeAndDateText;
	
	final ArchivedAppDataAdapter adapter;

	public ArchivedViewHolder( ArchivedAppDataAdapter adapter,View view )
	{
		this.adapter = adapter;
		this.outerLayout = view
				.findViewById( R.id.adapter_archived_app_data_layout_outer );
		// Each cast assumes the layout's widget type for that id; a different type throws
		// ClassCastException here, and an id absent from the layout leaves the field null.
		this.icon = (IconImageView) view
				.findViewById( R.id.adapter_archived_app_data_imageView_app_icon );
		this.deleteButton = (ImageView) view
				.findViewById( R.id.adapter_archived_app_data_imageView_delete );
		this.shareButton = (ImageView) view
				.findViewById( R.id.adapter_archived_app_data_imageView_share );
		this.installButton = (ImageView) view
				.findViewById( R.id.adapter_archived_app_data_imageView_install );
		this.sliderButton = (ImageView) view
				.findViewById( R.id.adapter_archived_app_data_imageView_slider );

		this.nameText = (TextView) view
				.findViewById( R.id.adapter_archived_app_data_textView_name );
		this.sizeAndDateText = (TextView) view
				.findViewById( R.id.adapter_archived_app_data_textView_size_and_date );
		this.locationText = (TextView) view
				.findViewById( R.id.adapter_archived_app_data_textView_location );
		this.slidingLayout = view
				.findViewById( R.id.adapter_archived_app_data_layout_sliding );
	}
}
