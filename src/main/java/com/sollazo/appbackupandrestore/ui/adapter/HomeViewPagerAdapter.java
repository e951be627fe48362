/*
 * Supplies the home pager's pages, one per entry in AppStatusConstants.statuses. Each page is
 * titled by its entry and gets a fragment chosen by comparing that title text.
 */
package com.sollazo.appbackupandrestore.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sollazo.appbackupandrestore.ui.fragment.AppBaseListFragment;
import com.sollazo.appbackupandrestore.ui.fragment.ArchivedAppFragment;
import com.sollazo.appbackupandrestore.ui.fragment.InstallAppFragment;
import com.sollazo.appbackupandrestore.ui.fragment.UninstallAppFragment;
import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.util.AppStatusConstants;

import java.util.ArrayList;

public class HomeViewPagerAdapter extends FragmentPagerAdapter
{

	/**
	 * Refers to the shared list itself, so page count and titles follow that list's contents and
	 * order.
	 */
	private ArrayList pageTitles = AppStatusConstants.statuses;

	public HomeViewPagerAdapter( FragmentManager fm )
	{
		super( fm );
		AppLogger.log( "TheSollaZo.ApkExtractor.HomeViewPagerAdapter" ,
				"HomeViewPagerAdapter: " );
	}

	// Creates the page fragment for the given position
	@Override
	public Fragment getItem( int position )
	{
		// The fragment type is chosen by title, not position, so reordering the status list moves
		// pages without changes here.
		String title = getPageTitle( position ).toString();
		AppLogger.log( "TheSollaZo.ApkExtractor.HomeViewPagerAdapter" ,
				"getItem: " + title );
		
		AppBaseListFragment fragment ;

		switch ( title )
		{

		case "Installed":
			fragment = new InstallAppFragment();
			break;
		case "Archived":
			fragment = new ArchivedAppFragment();
			break;
		case "Uninstalled":
			fragment = new UninstallAppFragment();
			break;
		// Any title other than the three listed gets an install fragment.
		default:
			fragment =new InstallAppFragment();
			 
		}
		
		return fragment;
	}

	// Number of pages
	@Override
	public int getCount()
	{
		return pageTitles.size();
	}

	// Title of the page at the given position
	@Override
	public CharSequence getPageTitle( int position )
	{
		// Each entry must be a CharSequence or this cast throws; a position outside the list
		// throws from get.
		return (CharSequence) pageTitles.get( position );
	}

}
