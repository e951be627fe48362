/*
 * Adds no methods; it carries the same two callbacks as SelectionListener.
 */
package com.sollazo.appbackupandrestore.ui.fragment;

public interface ExtendedSelectionListener extends SelectionListener {

}
