/*
 * Robolectric test checking that an app seen at one launch of the main activity but deleted before
 * the next launch leaves the list on page 0 and shows on page 2. It also checks that tapping that
 * app starts a view intent for its store page. Each test starts from a reset device with the
 * samples installed.
 */
package com.sollazo.appbackupandrestore.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.TestDevice;
import com.sollazo.appbackupandrestore.ui.activity.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UninstalledListTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        TestDevice.installSamples();
    }

    @Test
    public void anAppGoneAtTheNextScanMovesToUninstalledWhoseTapOpensItsStorePage() throws Exception {
        // This first launch lets a scan see beta before it is deleted, so the second launch finds
        // it gone.
        TestDevice.startMain();
        shadowOf(TestDevice.app().getPackageManager()).deletePackage("com.example.beta");
        ActivityMain activity = TestDevice.startMain();
        ((ViewPager) activity.findViewById(R.id.activity_main_visible_viewPager)).setCurrentItem(2);
        // Settles after the page switch so both lists below are read after their update.
        TestDevice.settle();
        assertEquals(Arrays.asList("ALPHA"), TestDevice.names(TestDevice.list(activity, 0)));
        ListView list = TestDevice.list(activity, 2);
        assertEquals(Arrays.asList("BETA"), TestDevice.names(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The expected address is built from the deleted app's package name.
        assertEquals("market://details?id=com.example.beta", store.getDataString());
    }
}
