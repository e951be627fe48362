/*
 * Tests start-up around the storage permission. answerPrompt builds and starts the activity
 * through Robolectric and checks that the last permission request includes WRITE_EXTERNAL_STORAGE.
 * It grants the requested permissions in the shadow application only for a granted answer, then
 * delivers the result to the activity. The tests compare three starts: a denial, which leaves the
 * app uninitialised with no pager adapter; a grant at the prompt, which scans behind a progress
 * dialog and then shows three tabs; and a start where TestDevice.startMain makes no request at
 * all.
 */
package com.sollazo.appbackupandrestore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.TestDevice;
import com.sollazo.appbackupandrestore.ui.activity.ActivityMain;
import com.sollazo.appbackupandrestore.util.PreferenceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        TestDevice.installSamples();
    }

    private ActivityMain answerPrompt(int answer) throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // The grant is applied before the result is delivered, so any permission check made
            // while handling the result sees it held.
            shadowOf(TestDevice.app()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer, answer});
        return activity;
    }

    @Test
    public void refusedPermissionInitializesNothing() throws Exception {
        ActivityMain activity = answerPrompt(PackageManager.PERMISSION_DENIED);
        TestDevice.settle();
        assertFalse(PreferenceData.isAppInitialized(activity));
        // With no adapter on the pager, no tab lists were set up.
        assertNull(((ViewPager) activity.findViewById(R.id.activity_main_visible_viewPager)).getAdapter());
    }

    @Test
    public void grantedAtThePromptScansWithProgressAndShowsTheTabs() throws Exception {
        ActivityMain activity = answerPrompt(PackageManager.PERMISSION_GRANTED);
        // The dialog is taken right after the grant, while the scan is still running. It must
        // close once settle has let the scan finish.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        TestDevice.settle();
        assertFalse(progress.isShowing());
        assertTrue(PreferenceData.isAppInitialized(activity));
        // The tab labels are the children of the sliding tab layout's first child, in order:
        // Installed, Archived, Uninstalled.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.activity_main_visible_sliding_tab_layout)).getChildAt(0);
        assertEquals(3, strip.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"Installed", "Archived", "Uninstalled"}[i], ((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("ALPHA", "BETA"), TestDevice.names(TestDevice.list(activity, 0)));
    }

    @Test
    public void grantedAtOnceStartsWithoutAskingAndTheBannerHidesAfterItsFailedLoad() throws Exception {
        ActivityMain activity = TestDevice.startMain();
        // No permission was requested, so the activity went straight to the lists.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(Arrays.asList("ALPHA", "BETA"), TestDevice.names(TestDevice.list(activity, 0)));
        // The ad banner is hidden after its load fails, and nothing else was started.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_main_container_adView).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
