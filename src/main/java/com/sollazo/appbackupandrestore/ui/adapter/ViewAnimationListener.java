/*
 * Finishes a slide-out started by AppDataAdapter: at the end of the animation the panel is set
 * GONE and its held end position is cleared, so it neither shows nor takes space, and a later
 * slide-in starts from its laid-out place.
 */
package com.sollazo.appbackupandrestore.ui.adapter;

import android.view.View;
import android.view.animation.Animation;

import com.sollazo.appbackupandrestore.util.AppLogger;

class ViewAnimationListener implements Animation.AnimationListener
{
	final View view;

	final AppDataAdapter adapter;

	ViewAnimationListener( AppDataAdapter adapter, View view )
	{
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onAnimationEnd( Animation arg0 )
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.AppDataAdapter" ,
				"startViewAnimationOut: onAnimationEnd: " );
		view.setVisibility( View.GONE );
		view.clearAnimation();
	}

	@Override
	public void onAnimationRepeat( Animation arg0 )
	{
	}

	@Override
	public void onAnimationStart( Animation arg0 )
	{
	}
}
