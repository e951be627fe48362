/*
 * Tests the rows of the main activity's navigation drawer: the sort choices for the installed and
 * archived lists, the system-app and auto-extract toggles, the outward links, and the remove-ads
 * dialog. setUp only resets the device and installs the samples. Each test starts the activity
 * itself, so it can first change the device by enlarging an APK, adding backups or installing a
 * package. Radio and check marks are compared by the drawable resource an icon was created from,
 * not by pixels.
 */
package com.sollazo.appbackupandrestore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.TestDevice;
import com.sollazo.appbackupandrestore.ui.activity.ActivityMain;
import com.sollazo.appbackupandrestore.util.BackupPaths;
import com.sollazo.appbackupandrestore.util.PreferenceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private ActivityMain activity;

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        TestDevice.installSamples();
    }

    private void click(int id) {
        // Clicks whatever view has this id in the activity, whether it is a drawer row or a label.
        activity.findViewById(id).performClick();
    }

    private int icon(int id) {
        // Returns the resource id that the ImageView's drawable was inflated from, read through
        // Robolectric's shadow. This works only for drawables created from a resource.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sortRowsStoreTheirChoiceMoveTheRadioMarkAndReloadTheLists() throws Exception {
        // Grows zeta.apk to 4096 bytes so ZETA is the largest app and sorts first by size. The try
        // block closes the file before the install reads it.
        try (RandomAccessFile big = new RandomAccessFile(new File(TestDevice.APKS, "zeta.apk"), "rw")) {
            big.setLength(4096);
        }
        TestDevice.install("com.example.zeta", "Zeta", "zeta", 1, 5, true);
        File alphaBackup = new File(BackupPaths.backupDirectory, "alpha.apk");
        Files.copy(new File(TestDevice.APKS, "alpha.apk").toPath(), alphaBackup.toPath());
        Files.copy(new File(TestDevice.APKS, "gamma.apk").toPath(), new File(BackupPaths.backupDirectory, "gamma.apk").toPath());
        // setLastModified takes milliseconds since the epoch, so 1000 makes the alpha copy older
        // than the gamma copy, which was made just now. The test expects the time sort to put
        // GAMMA before ALPHA.
        alphaBackup.setLastModified(1000);
        activity = TestDevice.startMain();
        assertEquals(Arrays.asList("ALPHA", "BETA", "ZETA"), TestDevice.names(TestDevice.list(activity, 0)));
        // The installed list starts sorted by name, with that row's radio mark on.
        assertEquals(R.drawable.icon_radio_on, icon(R.id.activity_main_drawer_imageView_internal_app_sort_by_name));

        click(R.id.activity_main_drawer_layout_internal_app_sort_by_size);
        // A choice is stored as a number before the lists are reloaded: size is 2 for installed
        // apps, and time is 3 for archived ones below.
        assertEquals(2, PreferenceData.getInstallAppSortingType(activity));
        assertEquals(R.drawable.icon_radio_on, icon(R.id.activity_main_drawer_imageView_internal_app_sort_by_size));
        assertEquals(R.drawable.icon_radio_off, icon(R.id.activity_main_drawer_imageView_internal_app_sort_by_name));
        // Only the first row is checked here; ZETA leads because of its enlarged file.
        assertEquals("ZETA", TestDevice.names(TestDevice.list(activity, 0)).get(0));

        click(R.id.activity_main_drawer_layout_internal_app_sort_by_time);
        // The expected time order comes from the samples as TestDevice installs them.
        assertEquals(Arrays.asList("BETA", "ALPHA", "ZETA"), TestDevice.names(TestDevice.list(activity, 0)));

        click(R.id.activity_main_drawer_layout_archived_app_sort_by_time);
        assertEquals(3, PreferenceData.getArchiveAppSortingType(activity));
        assertEquals(R.drawable.icon_radio_on, icon(R.id.activity_main_drawer_imageView_archived_app_sort_by_time));
        assertEquals(Arrays.asList("GAMMA", "ALPHA"), TestDevice.names(TestDevice.list(activity, 1)));
        // Switching the archived sort back to name restores alphabetical order, showing that each
        // click reloads the list.
        click(R.id.activity_main_drawer_layout_archived_app_sort_by_name);
        assertEquals(Arrays.asList("ALPHA", "GAMMA"), TestDevice.names(TestDevice.list(activity, 1)));
    }

    @Test
    public void showSystemAppsAndAutoExtractToggleTheirFlagAndCheckMark() throws Exception {
        activity = TestDevice.startMain();
        // Showing system apps starts off, and the installed list holds only the non-system samples
        // until it is turned on.
        assertEquals(R.drawable.icon_uncheck, icon(R.id.activity_main_drawer_imageView_show_system_app));
        click(R.id.activity_main_drawer_layout_show_system_app);
        assertTrue(PreferenceData.isShowSystemApp(activity));
        assertEquals(R.drawable.icon_check, icon(R.id.activity_main_drawer_imageView_show_system_app));
        // GAMMA appears only after the toggle, so it is the sample that the hidden-system-apps
        // setting filters out.
        assertEquals(Arrays.asList("ALPHA", "BETA", "GAMMA"), TestDevice.names(TestDevice.list(activity, 0)));

        // Auto-extract starts on; one click turns off both its flag and its check mark.
        assertEquals(R.drawable.icon_check, icon(R.id.activity_main_drawer_imageView_auto_extract_new_app));
        click(R.id.activity_main_drawer_layout_auto_extract_new_app);
        assertFalse(PreferenceData.isAutoExtractApp(activity));
        assertEquals(R.drawable.icon_uncheck, icon(R.id.activity_main_drawer_imageView_auto_extract_new_app));
    }

    @Test
    public void shareRateMoreAndFeedbackRowsStartTheirIntents() throws Exception {
        activity = TestDevice.startMain();
        click(R.id.activity_main_drawer_layout_share_app);
        // Share starts a chooser whose inner intent has text ending in this app's store id.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.sollazo.appbackupandrestore"));
        click(R.id.activity_main_drawer_layout_rate_app);
        // Rate opens this app's store details page.
        assertEquals("market://details?id=com.sollazo.appbackupandrestore", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.activity_main_drawer_layout_more_app);
        // More opens a store search by publisher; the publisher name itself is not checked.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
        click(R.id.activity_main_drawer_layout_send_feedback);
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        // Feedback is a SENDTO intent with a mailto URI; the address is not checked.
        assertEquals("mailto", feedback.getData().getScheme());
    }

    @Test
    public void removeAdsDialogLinksToThePackageThatTurnsAdsOffWhichHidesTheRow() throws Exception {
        activity = TestDevice.startMain();
        click(R.id.activity_main_drawer_textView_remove_ads);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is idled so the dismissal has run before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        click(R.id.activity_main_drawer_textView_remove_ads);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts an activity whose data holds a package id after "id=". Since
        // that package is not installed, the remove-ads row stays visible.
        String store = shadowOf(activity).getNextStartedActivity().getDataString();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_main_drawer_textView_remove_ads).getVisibility());

        // Adding 3 skips the three characters of "id=", which leaves the package name. Installing
        // it is what hides the row and its underline after a fresh start.
        TestDevice.install(store.substring(store.indexOf("id=") + 3), "Word Rush", "alpha", 1, 1, true);
        activity = TestDevice.startMain();
        activity = TestDevice.startMain();
        assertEquals(View.GONE, activity.findViewById(R.id.activity_main_drawer_textView_remove_ads).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_main_drawer_underline_remove_ads).getVisibility());
    }
}
