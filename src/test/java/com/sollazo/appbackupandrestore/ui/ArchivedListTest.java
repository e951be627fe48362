/*
 * Tests the archived tab, which is the list at index 1, using APK files copied into the backup
 * directory. Before each test, setUp resets the device, installs the samples, copies alpha.apk in
 * as saved_alpha.apk and gamma.apk under its own name, and then starts the main activity. So the
 * rows and database records all come from those two copies. The tests check how files turn into
 * rows and records, when a refresh keeps an existing record, which intents the row panel starts,
 * and what each button of the delete dialog does.
 */
package com.sollazo.appbackupandrestore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.TestDevice;
import com.sollazo.appbackupandrestore.apk.RefreshArchiveApplicationTask;
import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.database.AppDatabase;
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
public class ArchivedListTest {

    private ActivityMain activity;
    /**
     * The copy of alpha.apk under a different file name. Because the name differs from the source,
     * the location checks can tell the copy's path apart from the source APK's path.
     */
    private File alphaBackup;

    @Before
    public void setUp() throws Exception {
        // The device is reset before the samples are installed, so every test starts from the same
        // set of apps.
        TestDevice.reset();
        TestDevice.installSamples();
        alphaBackup = new File(BackupPaths.backupDirectory, "saved_alpha.apk");
        // Both copies are made before startMain, because the tests read the archived list straight
        // after the activity starts.
        Files.copy(new File(TestDevice.APKS, "alpha.apk").toPath(), alphaBackup.toPath());
        Files.copy(new File(TestDevice.APKS, "gamma.apk").toPath(), new File(BackupPaths.backupDirectory, "gamma.apk").toPath());
        activity = TestDevice.startMain();
    }

    /**
     * Opens the ALPHA row's panel with the slider and presses delete. It checks that the dialog
     * shown is the delete-APK prompt, then presses the given button. The assertions after each
     * call rely on settle having let the dialog's work complete.
     */
    private void delete(int button) throws Exception {
        View row = TestDevice.row(activity, 1, "ALPHA");
        row.findViewById(R.id.adapter_archived_app_data_imageView_slider).performClick();
        row.findViewById(R.id.adapter_archived_app_data_imageView_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_message_delete_apk), shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        TestDevice.settle();
    }

    @Test
    public void backupFilesAreParsedIntoRows() {
        // Rows come out in name order, with app names in upper case.
        assertEquals(Arrays.asList("ALPHA", "GAMMA"), TestDevice.names(TestDevice.list(activity, 1)));
        // The database record is looked up by the file's absolute path. Its package, version name
        // and version code were read from gamma.apk, giving 3.0 and 3.
        AppData gamma = AppDatabase.getInstance(activity).getAppData(new File(BackupPaths.backupDirectory, "gamma.apk").getAbsolutePath());
        assertEquals("com.example.gamma", gamma.getPackageName());
        assertEquals("3.0", gamma.getVersionName());
        assertEquals(3, gamma.getVersionCode());
        View row = TestDevice.row(activity, 1, "ALPHA");
        assertEquals(alphaBackup.getAbsolutePath(), ((TextView) row.findViewById(R.id.adapter_archived_app_data_textView_location)).getText().toString());
        // The size is shown in whole kilobytes, and the small sample copy reads as 0 KB. A date in
        // parentheses follows.
        assertTrue(((TextView) row.findViewById(R.id.adapter_archived_app_data_textView_size_and_date)).getText().toString().startsWith("0 KB ("));
    }

    @Test
    public void aFileWhoseStoredVersionIsTheSameOrNewerIsNotAddedAgain() throws Exception {
        AppDatabase database = AppDatabase.getInstance(activity);
        String path = alphaBackup.getAbsolutePath();
        // A record with the given stored version is first written under alpha's path, then the
        // refresh task is run on that path. With 1, the name stays OLD (the record's name in upper
        // case), so 1 counts as the same as or newer than the file. With 0, the file is parsed
        // again and the name becomes ALPHA.
        for (int storedVersion : new int[]{1, 0}) {
            database.saveAppData(new AppData("com.example.alpha", "Old", path, "old", storedVersion, 0, 0, null, 2, 1));
            ArrayList<String> paths = new ArrayList<>(Arrays.asList(path));
            new RefreshArchiveApplicationTask(activity, paths, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The refresh runs on the thread pool, so settle comes before the record is read back.
            TestDevice.settle();
            assertEquals(storedVersion == 1 ? "OLD" : "ALPHA", database.getAppData(path).getAppName());
        }
    }

    @Test
    public void installAndShareStartTheirIntents() {
        View row = TestDevice.row(activity, 1, "ALPHA");
        row.findViewById(R.id.adapter_archived_app_data_imageView_slider).performClick();
        row.findViewById(R.id.adapter_archived_app_data_imageView_install).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        // Install is a VIEW intent on the backup file's own URI, with the APK MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(alphaBackup), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        row.findViewById(R.id.adapter_archived_app_data_imageView_slider).performClick();
        row.findViewById(R.id.adapter_archived_app_data_imageView_share).performClick();
        // Share starts a chooser; the actual send intent is carried in its EXTRA_INTENT extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(alphaBackup), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteCancelKeepsTheFileAndOkDeletesFileAndRow() throws Exception {
        // Cancel must leave both the file and its row in place. Only OK removes the file and the
        // ALPHA row, leaving GAMMA.
        delete(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(alphaBackup.exists());
        assertEquals(Arrays.asList("ALPHA", "GAMMA"), TestDevice.names(TestDevice.list(activity, 1)));
        delete(DialogInterface.BUTTON_POSITIVE);
        assertFalse(alphaBackup.exists());
        assertEquals(Arrays.asList("GAMMA"), TestDevice.names(TestDevice.list(activity, 1)));
    }
}
