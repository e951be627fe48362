/*
 * Callbacks a hosting activity implements to learn when list multiple selection starts and ends.
 */
package com.sollazo.appbackupandrestore.ui.fragment;

public interface SelectionListener {

    void onMultipleSelectionEnded();
    void onMultipleSelectionStarted();
}
