/*
 * Each test starts from reset state with the three samples installed. The deliver helper hands one
 * package broadcast to the manifest receivers, asserts that exactly one receiver got it, and
 * settles. The assertions read the stored source value back from the database: 1 after an add or
 * change, 3 after a full removal. Tests that check lists or widgets start the main screen first,
 * because the fragments must exist to be inspected.
 */
package com.sollazo.appbackupandrestore.broadcast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.TestDevice;
import com.sollazo.appbackupandrestore.database.AppDatabase;
import com.sollazo.appbackupandrestore.services.AppWidgetUpdateService;
import com.sollazo.appbackupandrestore.ui.activity.ActivityMain;
import com.sollazo.appbackupandrestore.util.BackupPaths;
import com.sollazo.appbackupandrestore.util.PreferenceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PackageBroadcastTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        TestDevice.installSamples();
    }

    private static void deliver(String action, String packageName) throws Exception {
        // Asserting a count of 1 also checks that the manifest declares exactly one receiver for
        // this action.
        assertEquals(1, TestDevice.deliver(new Intent(action, Uri.parse("package:" + packageName))));
        TestDevice.settle();
    }

    private static AppDatabase db() {
        return AppDatabase.getInstance(TestDevice.app());
    }

    @Test
    public void anAddedAppIsStoredShownAndBackedUp() throws Exception {
        ActivityMain activity = TestDevice.startMain();
        // Delta is installed with Alpha's APK, which is why the backup is compared byte for byte
        // with alpha.apk. The backup's name comes from the upper-cased label and the version name,
        // for example Delta with version 4 gives DELTA_4.0.apk.
        TestDevice.install("com.example.delta", "Delta", "alpha", 4, 0, true);
        deliver(Intent.ACTION_PACKAGE_ADDED, "com.example.delta");
        assertEquals(1, db().getAppData("com.example.delta").getSource());
        assertEquals(Arrays.asList("ALPHA", "BETA", "DELTA"), TestDevice.names(TestDevice.list(activity, 0)));
        assertArrayEquals(Files.readAllBytes(new File(TestDevice.APKS, "alpha.apk").toPath()),
                Files.readAllBytes(new File(BackupPaths.backupDirectory, "DELTA_4.0.apk").toPath()));
    }

    @Test
    public void aChangedAppIsStoredButNotBackedUpWithAutoExtractOff() throws Exception {
        // swap toggles the stored setting, and the test relies on it being off afterwards.
        PreferenceData.swapAutoExtract(TestDevice.app());
        deliver(Intent.ACTION_PACKAGE_CHANGED, "com.example.alpha");
        assertEquals(1, db().getAppData("com.example.alpha").getSource());
        // reset emptied the backup folder, so any file here would have come from this broadcast.
        assertEquals(0, new File(BackupPaths.backupDirectory).list().length);
    }

    @Test
    public void anAppWithoutLauncherEntryIsNotStored() throws Exception {
        // Gamma was installed without a launcher entry.
        deliver(Intent.ACTION_PACKAGE_ADDED, "com.example.gamma");
        assertNull(db().getAppData("com.example.gamma"));
    }

    @Test
    public void aFullyRemovedAppMovesToUninstalledAndTheWidgetsRefresh() throws Exception {
        ActivityMain activity = TestDevice.startMain();
        ((ViewPager) activity.findViewById(R.id.activity_main_visible_viewPager)).setCurrentItem(2);
        TestDevice.settle();
        // Clearing the started services makes getNextStartedService return the one that the
        // removal started.
        shadowOf(TestDevice.app()).clearStartedServices();
        // The index is read beforehand, so index + 1 proves exactly one increment.
        int index = PreferenceData.getUpdateIndex(TestDevice.app());
        shadowOf(TestDevice.app().getPackageManager()).deletePackage("com.example.beta");
        deliver(Intent.ACTION_PACKAGE_FULLY_REMOVED, "com.example.beta");
        assertEquals(3, db().getAppData("com.example.beta").getSource());
        assertEquals(Arrays.asList("ALPHA"), TestDevice.names(TestDevice.list(activity, 0)));
        assertEquals(Arrays.asList("BETA"), TestDevice.names(TestDevice.list(activity, 2)));
        assertEquals(index + 1, PreferenceData.getUpdateIndex(TestDevice.app()));
        assertEquals(new ComponentName(TestDevice.app(), AppWidgetUpdateService.class),
                shadowOf(TestDevice.app()).getNextStartedService().getComponent());
    }

    @Test
    public void aReinstalledAppIsInstalledAgain() throws Exception {
        TestDevice.startMain();
        // No deletePackage call is made, so Beta is still installed when the add broadcast follows
        // the removal.
        deliver(Intent.ACTION_PACKAGE_FULLY_REMOVED, "com.example.beta");
        deliver(Intent.ACTION_PACKAGE_ADDED, "com.example.beta");
        assertEquals(1, db().getAppData("com.example.beta").getSource());
    }
}
