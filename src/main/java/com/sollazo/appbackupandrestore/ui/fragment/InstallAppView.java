/*
 * Marker interface that adds no members to SelectionListener.
 */
package com.sollazo.appbackupandrestore.ui.fragment;

public interface InstallAppView extends SelectionListener {

}
