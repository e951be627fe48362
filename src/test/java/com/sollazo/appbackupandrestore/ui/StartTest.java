package com.sollazo.appbackupandrestore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.sollazo.appbackupandrestore.TestDevice;
import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.ui.activity.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        TestDevice.installSamples();
    }

    @Test
    public void grantedStartShowsTheInstalledApps() throws Exception {
        ActivityMain activity = TestDevice.startMain();
        ListView list = TestDevice.list(activity, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("ALPHA", ((AppData) list.getAdapter().getItem(0)).getAppName());
        assertTrue(list.getChildCount() > 0);
    }
}
