/*
 * Maps a tab position to the color of its selection indicator.
 */
package com.sollazo.appbackupandrestore.ui.custom;

public interface TabColorizer {

    int getIndicatorColor(int position);

}
