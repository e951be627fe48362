/*
 * Each public method builds one intent from string resources or the package name and passes it to
 * start. start catches any exception from startActivity and logs it, so callers never see a
 * failure.
 */
package com.sollazo.appbackupandrestore.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sollazo.appbackupandrestore.R;

/**
 * Intents of the drawer's share, rate, more-apps and feedback rows. When no app handles an intent
 * the error is logged, not thrown.
 */
public class AppShareUtils {

    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with a mailto URI limits the handlers to mail apps, and the address comes
        // from resources.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " feedback");
        start(context, intent);
    }

    public static void shareApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The shared text is a store web link built from this app's own package name.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // Wrapping the intent in a chooser makes Android show the app picker every time.
        start(context, Intent.createChooser(share, "Share App"));
    }

    public static void rateApp(Context context) {
        // The market scheme needs a store app to handle it; when none is present, start only logs
        // the error.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void moreApps(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + context.getString(R.string.developer_name))));
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.error("SampleWorks.ApkExtractor.AppShareUtils", "start: " + e.getMessage());
        }
    }
}
