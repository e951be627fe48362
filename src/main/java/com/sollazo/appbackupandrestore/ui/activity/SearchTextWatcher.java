/*
 * Relays each edit of the toolbar search field, trimmed, to ActivityMain.changeSearchText, so the
 * current page's fragment gets the text as the user types; the before and after callbacks only
 * log.
 */
package com.sollazo.appbackupandrestore.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sollazo.appbackupandrestore.util.AppLogger;

class SearchTextWatcher implements TextWatcher {
    final ActivityMain main;

    SearchTextWatcher(ActivityMain main) {
        this.main = main;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "beforeTextChanged: ");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming here means spaces alone arrive as an empty string.
        String serachText = s.toString().trim();
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "onTextChanged: " + serachText);
        main.changeSearchText(serachText);
    }

    @Override
    public void afterTextChanged(Editable s) {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "afterTextChanged: ");
    }
}
