/*
 * Callback for the start and end of multiple selection in AppDataAdapter.
 */
package com.sollazo.appbackupandrestore.ui.adapter;

public interface AppDataListener
{

	void onSelectionStarted();

	void onSelectionCleared();

}
