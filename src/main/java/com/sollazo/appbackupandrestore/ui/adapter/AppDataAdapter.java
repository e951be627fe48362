/*
 * Keeps the AppData rows shown by a list view, the subset the user has selected, and at most one
 * row's sliding action panel that is currently shown. Subclasses supply getView and bind each row
 * through getAppData, isItemSelected and getLayoutInflater, while their row click listeners call
 * startViewAnimationIn and dismissAnimatingViewOnAction. Selection start and end go to the
 * AppDataListener, which may be null. Changes to rows or selection end in notifyDataSetChanged so
 * bound rows are redrawn, and any scroll state change or rebind closes the open panel.
 */
package com.sollazo.appbackupandrestore.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.util.AppLogger;

import java.util.ArrayList;

public abstract class AppDataAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener
{
	/**
	 * Rows in display order; every position argument indexes into this list.
	 */
	private ArrayList items;

	/**
	 * Non-empty means multiple selection is active, which gates both toggleItemSelection and
	 * startViewAnimationIn.
	 */
	private ArrayList selectedItems;

	private LayoutInflater inflater;

	/**
	 * The one panel currently shown, or null; showing another panel slides this one out first.
	 */
	private View animatingView;

	private AppDataListener listener;

	private Context context;

	public AppDataAdapter( Context context , AppDataListener listener )
	{
		AppLogger
				.log( "TheSollaZo.ApkExtractor.AppDataAdapter" , "AppDataAdapter: " );
		this.listener = listener;
		this.items = new ArrayList<AppData>();
		this.selectedItems = new ArrayList<AppData>();
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	public void selectAllItems()
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.AppDataAdapter" ,
				"selectAllItems: " );
		// Clearing first keeps each row in the selection at most once; the listener is not told,
		// and an empty list leaves the selection empty.
		selectedItems.clear();
		selectedItems.addAll( items );
		notifyDataSetChanged();
	}

	public void startMultipleSelection( int position )
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.AppDataAdapter" ,
				"initiateMultipleSelection: " );
		// Any earlier selection is replaced by the one row, and an out-of-range position throws
		// from ArrayList.get before the listener is told.
		selectedItems.clear();
		selectedItems.add( items.get( position ) );
		if ( listener != null )
		{
			listener.onSelectionStarted();
		}
		notifyDataSetChanged();
	}

	protected void startViewAnimationIn( View view )
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.AppDataAdapter" ,
				"startViewAnimationIn: " + view );
		if ( view != null )
		{
			if ( animatingView != null )
			{
				// The previous panel slides out even when the new one is then refused because a
				// selection is active.
				startViewAnimationOut( animatingView );
			}
			// The sliding action panel is only shown while no multiple selection is active
			if ( selectedItems.size() == 0 )
			{
				animatingView = view;
				// Dropping any pending animation lets a panel that was still sliding out restart
				// cleanly from the slide-in.
				animatingView.clearAnimation();
				animatingView.setVisibility( View.VISIBLE );
				animatingView.startAnimation( createSlideInAnimation() );
			}
		}
	}

	public void setAppDataList( ArrayList list )
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.AppDataAdapter" ,
				"setAppDataList: " );
		// The old selection is dropped because it referred to rows of the previous list; a null
		// list leaves the adapter empty, and the caller's list is copied, not kept.
		selectedItems.clear();
		items.clear();
		if ( list != null )
		{
			items.addAll( list );
		}
		notifyDataSetChanged();
	}

	public void clearSelection()
	{
		// No notifyDataSetChanged here, so highlighted rows keep their colour until the next
		// redraw.
		selectedItems.clear();
		if ( listener != null )
		{
			listener.onSelectionCleared();
		}
	}

	public void toggleItemSelection( int position )
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.AppDataAdapter" ,
				"itemSelected: " );
		// Does nothing while no selection is active, so startMultipleSelection must come first.
		// Example: with selection {A}, toggling A removes it, the size reaches 0 and
		// clearSelection tells the listener; toggling B instead gives {A, B}.
		if ( selectedItems.size() > 0 )
		{
			AppData item = (AppData) items.get( position );
			if ( selectedItems.contains( item ) )
			{
				selectedItems.remove( item );

				if ( selectedItems.size() == 0 )
				{
					clearSelection();
				}

			} else
			{
				selectedItems.add( item );
			}
		}
		// Called in every case so row backgrounds match the selection.
		notifyDataSetChanged();
	}

	protected void startViewAnimationOut( View view )
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.AppDataAdapter" ,
				"startViewAnimationOut: " + view );
		if ( view != null )
		{
			Animation animation = createSlideOutAnimation();
			animation.setAnimationListener( new ViewAnimationListener( this,
					view ) );
			view.startAnimation( animation );
			// Cleared at once rather than when the animation ends, so isViewAnimating turns false
			// and a new panel can open while this one is still sliding.
			animatingView = null;
		}
	}

	public int getSelectedItemCount()
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.AppDataAdapter" ,
				"getMultipleSelectedItemCount: " );
		return selectedItems.size();
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem( int position )
	{
		return getAppData( position );
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	public AppData getAppData( int position )
	{
		return (AppData) items.get( position );
	}

	public ArrayList getSelectedItems()
	{
		// A new list holding the same AppData objects, so the caller can change it without
		// changing the adapter's selection.
		ArrayList list = new ArrayList();
		for ( Object object : selectedItems )
		{
			list.add( object );
		}
		return list;
	}

	protected boolean isItemSelected( int position )
	{
		// Uses AppData equality through contains; getView uses this to pick the highlight colour.
		return selectedItems.contains( getAppData( position ) );
	}

	public boolean isViewAnimating()
	{
		return animatingView != null;
	}

	protected void dismissAnimatingViewOnAction()
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.AppDataAdapter" ,
				"startViewAnimationOut: " );
		if ( animatingView != null )
		{
			startViewAnimationOut( animatingView );
		}
	}

	public void dismissAnimatingView()
	{
		if ( animatingView != null )
		{
			startViewAnimationOut( animatingView );
		}
	}

	/**
	 * Hides the panel at once, with no slide-out, and forgets it. Subclasses call this at the
	 * start of every getView, so any rebind closes an open panel; unlike the slide-out end it
	 * leaves the panel INVISIBLE, still taking space.
	 */
	protected void resetAnimatingView()
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.AppDataAdapter" ,
				"clearAnimation: " );
		try
		{
			if ( animatingView != null )
			{
				animatingView.clearAnimation();
				animatingView.setVisibility( View.INVISIBLE );
				animatingView = null;
			}
		} catch ( Exception e )
		{
			e.printStackTrace();
			AppLogger.log( "TheSollaZo.ApkExtractor.AppDataAdapter" ,
					"getView: " + e.getMessage() );
		}
	}

	protected Animation createSlideOutAnimation()
	{
		// Moves from 0 to 1 times its own width along x, ending one width to the right; fillAfter
		// holds that place after the 100 ms run until clearAnimation.
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF , 0.0f ,
				TranslateAnimation.RELATIVE_TO_SELF , 1.0f ,
				TranslateAnimation.RELATIVE_TO_SELF , 0.0f ,
				TranslateAnimation.RELATIVE_TO_SELF , 0.0f );
		animation.setDuration( 100 );
		animation.setFillAfter( true );
		return animation;
	}

	protected Animation createSlideInAnimation()
	{
		// Reverse of the slide-out: starts one own width to the right and ends at its laid-out
		// place.
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF , 1.0f ,
				TranslateAnimation.RELATIVE_TO_SELF , 0.0f ,
				TranslateAnimation.RELATIVE_TO_SELF , 0.0f ,
				TranslateAnimation.RELATIVE_TO_SELF , 0.0f );
		animation.setDuration( 100 );
		animation.setFillAfter( true );
		return animation;
	}

	protected LayoutInflater getLayoutInflater()
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.AppDataAdapter" ,
				"getLayoutInflater: " );
		return inflater;
	}

	@Override
	public void onScroll( AbsListView view , int firstVisibleItem ,
			int visibleItemCount , int totalItemCount )
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.AppDataAdapter" ,
				"onScroll: " );

	}

	@Override
	public void onScrollStateChanged( AbsListView view , int scrollState )
	{
		AppLogger.log( "TheSollaZo.ApkExtractor.AppDataAdapter" ,
				"onScrollStateChanged: " );
		// Any scroll state change slides the open panel out, so it does not stay open on a row
		// that scrolls away.
		if ( animatingView != null )
		{
			startViewAnimationOut( animatingView );
		}
	}
}
