package com.google.android.gms.b;

import android.app.Activity;

/**
 * Holds either a plain Activity or a FragmentActivity.
 */
public class abm 
{
	private Object a;
	/**
	 * Check this before calling c(), otherwise the cast there throws ClassCastException.
	 */
	public boolean a()
	{
		return this.a instanceof android.support.v4.app.FragmentActivity;
	}
	
	public Activity b()
	{
		return (Activity) this.a;
	}
	
	public android.support.v4.app.FragmentActivity c()
	{
		return  (android.support.v4.app.FragmentActivity) this.a;
	}
}
