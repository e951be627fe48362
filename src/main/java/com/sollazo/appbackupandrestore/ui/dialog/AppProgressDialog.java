/*
 * A progress dialog with a transparent window background and the dialog_progress layout. Before
 * building its content, it tries to make the platform title divider transparent, and failing at
 * that step is not fatal.
 */
package com.sollazo.appbackupandrestore.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.util.AppLogger;

public class AppProgressDialog extends Dialog {

    public AppProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLogger.info("SampleWorks.ApkExtractor.ProgressDialogMKR", "onCreate() ");
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // If the divider identifier cannot be resolved or no such view exists, divider is null and
        // setBackgroundColor throws; the catch logs this and creation continues.
        try {
            // Hide the divider below the dialog title
            int divierId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = findViewById(divierId);
            divider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("SampleWorks.ApkExtractor.ProgressDialogMKR", "onCreate() " + e.getMessage());
        }

        // super.onCreate and setContentView run after the divider step whether or not that step
        // succeeded.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
    }
}
