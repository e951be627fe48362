/*
 * Tests multiple selection in the list tabs. longPress calls a list's long-click listener
 * directly, and tap uses performItemClick, both with the row view at the same child index as the
 * position. The toolbar in use is told apart by its views: the no-selection toolbar's search icon
 * is absent while a selection is active. The tests check how taps add and remove rows, extract and
 * share on installed apps, remove on archived files, and that the uninstalled tab allows no
 * selection.
 */
package com.sollazo.appbackupandrestore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.TestDevice;
import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.ui.activity.ActivityMain;
import com.sollazo.appbackupandrestore.util.BackupPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {

    private ActivityMain activity;

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        TestDevice.installSamples();
        activity = TestDevice.startMain();
    }

    private void longPress(ListView list, int position) {
        // The child at a given index is the row at that position only while the list is scrolled
        // to the top, which all these tests rely on.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
    }

    private void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * Scans the adapter for the first item with this app name and returns its index. It throws an
     * AssertionError carrying the name if none matches.
     */
    private int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((AppData) list.getAdapter().getItem(i)).getAppName().equals(name)) return i;
        }
        throw new AssertionError(name);
    }

    private void clickToolbar(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void longPressStartsSelectionAndTapsAddAndDropRowsUntilItEnds() {
        ListView list = TestDevice.list(activity, 0);
        longPress(list, 0);
        ImageView extractAll = activity.findViewById(R.id.toolbar_multiple_selection_imageView_remove_extract);
        // On the installed tab, the shared remove/extract button shows the extract icon.
        assertEquals(R.drawable.icon_extract, shadowOf(extractAll.getDrawable()).getCreatedFromResId());
        assertNull(activity.findViewById(R.id.toolbar_no_selection_imageView_search));
        // Tapping adds a row, and select all selects every row. Tapping 0 and then 1 drops them
        // again, yet the selection stays open while any row is still selected.
        tap(list, 1);
        clickToolbar(R.id.toolbar_multiple_selection_imageView_select_all);
        tap(list, 0);
        tap(list, 1);
        assertNotNull(activity.findViewById(R.id.toolbar_multiple_selection_imageView_select_all));
        // Dropping the last selected row, at position 2, ends the selection, and the search
        // toolbar returns.
        tap(list, 2);
        assertNotNull(activity.findViewById(R.id.toolbar_no_selection_imageView_search));
    }

    @Test
    public void extractAllBacksUpEverySelectedAppAndShareAllSharesTheExistingFiles() throws Exception {
        // DELTA is installed with the source name "missing", which points at no APK. It can be
        // selected, but no backup of it is checked, and sharing leaves it out.
        TestDevice.install("com.example.delta", "Delta", "missing", 4, 4, true);
        activity = TestDevice.startMain();
        ListView list = TestDevice.list(activity, 0);
        longPress(list, position(list, "ALPHA"));
        tap(list, position(list, "BETA"));
        tap(list, position(list, "DELTA"));
        clickToolbar(R.id.toolbar_multiple_selection_imageView_remove_extract);
        TestDevice.settle();
        assertTrue(new File(BackupPaths.backupDirectory, "ALPHA_1.0.apk").exists());
        // Backups are named as the app name, an underscore and the version name.
        assertTrue(new File(BackupPaths.backupDirectory, "BETA_2.0.apk").exists());

        clickToolbar(R.id.toolbar_multiple_selection_imageView_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Writing the chooser into a parcel fails the test if any extra cannot be parceled.
        chooser.writeToParcel(Parcel.obtain(), 0);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Only the installed APKs of ALPHA and BETA are shared, in that order.
        assertEquals(Arrays.asList(Uri.fromFile(new File(TestDevice.APKS, "alpha.apk").getAbsoluteFile()),
                Uri.fromFile(new File(TestDevice.APKS, "beta.apk").getAbsoluteFile())), files);
    }

    @Test
    public void removeAllOnArchivedAsksThenDeletesEverySelectedFile() throws Exception {
        // The copies are made before startMain so the archived tab lists them on start.
        for (String apk : new String[]{"alpha", "gamma"}) {
            Files.copy(new File(TestDevice.APKS, apk + ".apk").toPath(), new File(BackupPaths.backupDirectory, apk + ".apk").toPath());
        }
        activity = TestDevice.startMain();
        ((ViewPager) activity.findViewById(R.id.activity_main_visible_viewPager)).setCurrentItem(1);
        TestDevice.settle();
        ListView list = TestDevice.list(activity, 1);
        longPress(list, 0);
        ImageView removeAll = activity.findViewById(R.id.toolbar_multiple_selection_imageView_remove_extract);
        // On the archived tab, the same toolbar button shows the remove icon.
        assertEquals(R.drawable.icon_remove, shadowOf(removeAll.getDrawable()).getCreatedFromResId());
        clickToolbar(R.id.toolbar_multiple_selection_imageView_select_all);
        clickToolbar(R.id.toolbar_multiple_selection_imageView_remove_extract);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestDevice.settle();
        // Every selected file is deleted from the directory, and the list becomes empty.
        assertEquals(0, new File(BackupPaths.backupDirectory).listFiles().length);
        assertEquals(0, TestDevice.list(activity, 1).getAdapter().getCount());
    }

    @Test
    public void uninstalledAllowsNoSelection() throws Exception {
        // BETA is removed through Robolectric's shadow package manager before the activity starts.
        // The test then long-presses position 0 of the uninstalled list, at index 2.
        shadowOf(TestDevice.app().getPackageManager()).deletePackage("com.example.beta");
        activity = TestDevice.startMain();
        ((ViewPager) activity.findViewById(R.id.activity_main_visible_viewPager)).setCurrentItem(2);
        TestDevice.settle();
        longPress(TestDevice.list(activity, 2), 0);
        // The search icon is still present, so the long press started no selection.
        assertNotNull(activity.findViewById(R.id.toolbar_no_selection_imageView_search));
    }
}
