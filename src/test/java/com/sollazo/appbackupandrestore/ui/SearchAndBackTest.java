/*
 * Tests the toolbar search box and the steps that back takes in the main activity. back() presses
 * back and then calls animate(), so each check sees the end state of any animation. The long back
 * test walks the steps in order: open drawer, open panel, selection, search box, a tab other than
 * the first, and finally leaving the activity. Each step is set up just before back is pressed,
 * and its effect is checked before the next one.
 */
package com.sollazo.appbackupandrestore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.TestDevice;
import com.sollazo.appbackupandrestore.ui.activity.ActivityMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchAndBackTest {

    private ActivityMain activity;

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        TestDevice.installSamples();
        activity = TestDevice.startMain();
    }

    private void back() {
        activity.onBackPressed();
        animate();
    }

    /** Lets the drawer's and the panels' animations run to their end, frame by frame. */
    private void animate() {
        Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        // Forty steps of 20 ms give 800 ms of looper time. Drawing the decor view at each step
        // lets animations that move forward on draw passes advance too.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(new Canvas(frame));
        }
    }

    @Test
    public void searchBoxFiltersTheCurrentListByNameWhateverTheCase() {
        // The search box stays hidden until the search icon is clicked.
        View box = activity.findViewById(R.id.toolbar_no_selection_layout_hiddin);
        assertEquals(View.GONE, box.getVisibility());
        activity.findViewById(R.id.toolbar_no_selection_imageView_search).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        EditText search = activity.findViewById(R.id.toolbar_no_selection_editText_search);
        // "alp" matches ALPHA whatever the case.
        search.setText("alp");
        assertEquals(Arrays.asList("ALPHA"), TestDevice.names(TestDevice.list(activity, 0)));
        // " BE " matches BETA despite the spaces, so the query is trimmed before matching.
        search.setText(" BE ");
        assertEquals(Arrays.asList("BETA"), TestDevice.names(TestDevice.list(activity, 0)));
        // Empty text brings back the whole list.
        search.setText("");
        assertEquals(Arrays.asList("ALPHA", "BETA"), TestDevice.names(TestDevice.list(activity, 0)));
    }

    @Test
    public void backClosesDrawerPanelSelectionSearchBoxThenGoesToTheFirstTabAndLeaves() {
        DrawerLayout drawer = activity.findViewById(R.id.activity_main_drawer_layout);
        View drawerPanel = activity.findViewById(R.id.activity_main_hide_layout);
        // The arrow toggles the drawer: open, then closed, then open again, so that back can be
        // tested on an open drawer.
        activity.findViewById(R.id.toolbar_no_selection_imageView_arrow).performClick();
        animate();
        assertTrue(drawer.isDrawerOpen(drawerPanel));
        activity.findViewById(R.id.toolbar_no_selection_imageView_arrow).performClick();
        animate();
        assertFalse(drawer.isDrawerOpen(drawerPanel));
        activity.findViewById(R.id.toolbar_no_selection_imageView_arrow).performClick();
        animate();
        back();
        assertFalse(drawer.isDrawerOpen(drawerPanel));

        // The panel view is captured before the slider is clicked, so its visibility can be read
        // after back.
        View panel = TestDevice.row(activity, 0, "ALPHA").findViewById(R.id.adapter_install_app_data_layout_sliding);
        TestDevice.row(activity, 0, "ALPHA").findViewById(R.id.adapter_install_app_data_imageView_slider).performClick();
        back();
        assertEquals(View.GONE, panel.getVisibility());

        ListView list = TestDevice.list(activity, 0);
        // The list's long-click listener is called directly on the first row to start selection.
        // Back ends it, and the no-selection toolbar, found by its search icon, returns.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        back();
        assertNotNull(activity.findViewById(R.id.toolbar_no_selection_imageView_search));

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        // A drawer sort click during selection must not block the next back from ending the
        // selection.
        activity.findViewById(R.id.activity_main_drawer_layout_internal_app_sort_by_size).performClick();
        back();
        assertNotNull(activity.findViewById(R.id.toolbar_no_selection_imageView_search));

        activity.findViewById(R.id.toolbar_no_selection_imageView_search).performClick();
        back();
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_no_selection_layout_hiddin).getVisibility());

        ViewPager pager = activity.findViewById(R.id.activity_main_visible_viewPager);
        // Back from tab 1 moves to tab 0 without finishing. Only a back on tab 0 finishes the
        // activity.
        pager.setCurrentItem(1);
        back();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }
}
