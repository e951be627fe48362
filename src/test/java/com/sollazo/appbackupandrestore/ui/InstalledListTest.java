/*
 * Tests the rows of the installed tab, which is the list at index 0. It covers what a row shows,
 * how the icon view treats late or empty loads, the slider panel, and each panel action. setUp
 * resets the device, installs the samples and starts the main activity once. openPanel finds a row
 * by app name, clicks its slider and returns the row, so a test can then press a button in the
 * opened panel.
 */
package com.sollazo.appbackupandrestore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.TestDevice;
import com.sollazo.appbackupandrestore.imageloader.ImageKey;
import com.sollazo.appbackupandrestore.ui.activity.ActivityMain;
import com.sollazo.appbackupandrestore.ui.custom.IconImageView;
import com.sollazo.appbackupandrestore.util.BackupPaths;
import com.sollazo.appbackupandrestore.util.IconCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InstalledListTest {

    private ActivityMain activity;

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        TestDevice.installSamples();
        activity = TestDevice.startMain();
    }

    /**
     * The slider click comes first because the action buttons sit in the panel that it opens.
     */
    private View openPanel(String name) {
        View row = TestDevice.row(activity, 0, name);
        row.findViewById(R.id.adapter_install_app_data_imageView_slider).performClick();
        return row;
    }

    @Test
    public void rowShowsTheStoredIconNameSizeDateAndPackage() throws Exception {
        View row = TestDevice.row(activity, 0, "ALPHA");
        assertEquals("ALPHA", ((TextView) row.findViewById(R.id.adapter_install_app_data_textView_name)).getText().toString());
        // The size and date text is a whole number of kilobytes (0 for the small sample), then the
        // day, a month word and a four-digit year in parentheses.
        assertTrue(((TextView) row.findViewById(R.id.adapter_install_app_data_textView_size_and_date)).getText().toString().matches("0 KB \\(\\d+-\\w+-\\d{4}\\)"));
        assertEquals("com.example.alpha", ((TextView) row.findViewById(R.id.adapter_install_app_data_textView_package)).getText().toString());
        ImageView icon = row.findViewById(R.id.adapter_install_app_data_imageView_app_icon);
        // The row starts with the placeholder from IconCache, compared by identity. The loop tries
        // up to 200 times, 10 ms apart (about 2 seconds), idling the main looper each time so a
        // loaded icon posted there is applied. The check after the loop fails if the placeholder
        // is still shown.
        for (int i = 0; i < 200 && ((BitmapDrawable) icon.getDrawable()).getBitmap() == IconCache.getIcon(activity); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(IconCache.getIcon(activity), ((BitmapDrawable) icon.getDrawable()).getBitmap());
    }

    @Test
    public void aRecycledRowShowsNoLateOrMissingIcon() throws Exception {
        IconImageView icon = TestDevice.row(activity, 0, "ALPHA").findViewById(R.id.adapter_install_app_data_imageView_app_icon);
        // Rebinds the row's icon view to BETA's key, as when a recycled row shows another app.
        icon.setImageData(new ImageKey("com.example.beta"));
        Bitmap late = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // A bitmap arriving for ALPHA's old key must not be shown, since the view now belongs to
        // BETA.
        icon.onImageLoaded(late, new ImageKey("com.example.alpha"));
        assertNotSame(late, ((BitmapDrawable) icon.getDrawable()).getBitmap());
        // A null result for the current key must still leave a bitmap in the drawable, so the row
        // is never left blank.
        icon.onImageLoaded(null, new ImageKey("com.example.beta"));
        assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
    }

    @Test
    public void sliderOpensOnePanelAtATime() {
        View alpha = openPanel("ALPHA");
        View alphaPanel = alpha.findViewById(R.id.adapter_install_app_data_layout_sliding);
        assertEquals(View.VISIBLE, alphaPanel.getVisibility());
        View beta = openPanel("BETA");
        assertEquals(View.VISIBLE, beta.findViewById(R.id.adapter_install_app_data_layout_sliding).getVisibility());
        // The old panel closes over time, so a second of looper time runs before ALPHA's panel is
        // checked as GONE.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.GONE, alphaPanel.getVisibility());
    }

    @Test
    public void extractBacksTheApkUpAndItShowsInArchived() throws Exception {
        openPanel("ALPHA").findViewById(R.id.adapter_install_app_data_imageView_extract).performClick();
        TestDevice.settle();
        // The backup is named as the upper-case app name, an underscore and the version name, here
        // ALPHA_1.0.apk. It must be as long as the installed APK.
        File backup = new File(BackupPaths.backupDirectory, "ALPHA_1.0.apk");
        assertEquals(new File(TestDevice.APKS, "alpha.apk").length(), backup.length());
        assertEquals(Arrays.asList("ALPHA"), TestDevice.names(TestDevice.list(activity, 1)));
    }

    @Test
    public void panelActionsStartTheirIntents() {
        openPanel("ALPHA").findViewById(R.id.adapter_install_app_data_imageView_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing an installed app sends the APK file it was installed from, as a file URI.
        assertEquals(Uri.fromFile(new File(TestDevice.APKS, "alpha.apk").getAbsoluteFile()), share.getParcelableExtra(Intent.EXTRA_STREAM));

        openPanel("ALPHA").findViewById(R.id.adapter_install_app_data_imageView_uninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Uninstall and info both target the app through a package: URI.
        assertEquals("package:com.example.alpha", uninstall.getDataString());

        openPanel("ALPHA").findViewById(R.id.adapter_install_app_data_imageView_info).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.alpha", info.getDataString());

        openPanel("BETA").findViewById(R.id.adapter_install_app_data_imageView_run).performClick();
        // Run starts BETA's launcher component, which is named com.example.beta.Main.
        assertEquals("com.example.beta.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void runOnAnAppWithNoLauncherEntryShowsAMessage() throws Exception {
        // System apps are shown first so that GAMMA has a row.
        activity.findViewById(R.id.activity_main_drawer_layout_show_system_app).performClick();
        TestDevice.settle();
        openPanel("GAMMA").findViewById(R.id.adapter_install_app_data_imageView_run).performClick();
        // GAMMA has no launcher entry, so run starts nothing and only shows a toast; the toast
        // text is not checked.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
