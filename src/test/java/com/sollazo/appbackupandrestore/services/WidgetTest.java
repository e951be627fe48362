/*
 * MARKERS, BUTTONS and CODES are parallel arrays: clicking BUTTONS[i] starts a service whose
 * EXTRA_OPERATION is CODES[i], and choosing that operation shows only MARKERS[i]. The shadow app
 * only records the services a click starts, so the tests run the chain themselves with
 * Robolectric: the operation service stores the choice and starts the update service, which
 * redraws every widget. tapAlpha stores an operation, runs the tap service for Alpha and returns
 * whatever activity it started.
 */
package com.sollazo.appbackupandrestore.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.TestDevice;
import com.sollazo.appbackupandrestore.broadcast.AppWidgetProviderBroadCast;
import com.sollazo.appbackupandrestore.imageloader.ImageCache;
import com.sollazo.appbackupandrestore.imageloader.ImageKey;
import com.sollazo.appbackupandrestore.util.BackupPaths;
import com.sollazo.appbackupandrestore.util.PreferenceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * The five markers follow the same order as BUTTONS and CODES.
     */
    private static final int[] MARKERS = {R.id.widget_view_extract, R.id.widget_view_share, R.id.widget_view_run,
            R.id.widget_view_app_info, R.id.widget_view_uninstall};
    private static final int[] BUTTONS = {R.id.widget_imageView_extract, R.id.widget_imageView_share,
            R.id.widget_imageView_run, R.id.widget_imageView_app_info, R.id.widget_imageView_uninstall};
    /**
     * The codes map to the buttons as extract 100, share 103, run 102, info 104 and uninstall 101,
     * and tapAlpha uses the same numbers.
     */
    private static final int[] CODES = {100, 103, 102, 104, 101};
    /**
     * The field is set when each test instance is created, after Robolectric has made that test's
     * application.
     */
    private final Application app = TestDevice.app();
    /**
     * The shadow widget manager keeps the applied view of each widget id, so tests can click and
     * inspect widgets by id.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        TestDevice.reset();
        TestDevice.installSamples();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    private void assertMarker(int id, int marked) {
        for (int marker : MARKERS) {
            // Exactly one marker must be VISIBLE, and every other marker must be INVISIBLE rather
            // than GONE.
            assertEquals(marker == marked ? View.VISIBLE : View.INVISIBLE, widgets.getViewFor(id).findViewById(marker).getVisibility());
        }
    }

    @Test
    public void aPlacedWidgetShowsTheButtonsRunMarkedAndTheInstalledApps() throws Exception {
        TestDevice.startMain();
        // Clearing first makes each getNextStartedService call below return the service started by
        // the matching click, in order.
        shadowOf(app).clearStartedServices();
        int id = widgets.createWidget(AppWidgetProviderBroadCast.class, R.layout.widget);
        for (int i = 0; i < BUTTONS.length; i++) {
            widgets.getViewFor(id).findViewById(BUTTONS[i]).performClick();
            assertEquals(CODES[i], shadowOf(app).getNextStartedService().getIntExtra("EXTRA_OPERATION", 0));
        }
        // The clicks only started services and none ran, so the marker is still on run.
        assertMarker(id, R.id.widget_view_run);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(AppWidgetRemoteService.class).onGetViewFactory(new Intent());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // Applying the RemoteViews into a throwaway FrameLayout parent produces a real view
            // whose text and image can be read.
            View item = factory.getViewAt(i).apply(app, new FrameLayout(app));
            names.add(((TextView) item.findViewById(R.id.widget_grid_item_textView)).getText().toString());
            if (names.get(i).equals("ALPHA")) {
                BitmapDrawable icon = (BitmapDrawable) ((ImageView) item.findViewById(R.id.widget_grid_item_imageView)).getDrawable();
                // Alpha's icon must be the same bitmap that ImageCache holds under its package
                // name.
                assertTrue(icon.getBitmap().sameAs(ImageCache.getInstance(app).getBitmap(new ImageKey("com.example.alpha"))));
            }
        }
        // Order is not checked; Gamma is excluded because it has no launcher entry.
        assertTrue(names.contains("ALPHA") && names.contains("BETA") && !names.contains("GAMMA"));
    }

    @Test
    public void choosingAnOperationStoresItAndMovesTheMarkerOnEveryWidget() throws Exception {
        // Two widgets are created to show that the redraw reaches both, not only the one that was
        // clicked.
        int[] ids = widgets.createWidgets(AppWidgetProviderBroadCast.class, R.layout.widget, 2);
        widgets.getViewFor(ids[1]).findViewById(R.id.widget_imageView_extract).performClick();
        Intent chosen = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, AppWidgetOperationClickedService.class), chosen.getComponent());
        assertEquals(100, chosen.getIntExtra("EXTRA_OPERATION", 0));
        // The intent service is run directly, because the shadow only recorded the start.
        Robolectric.buildIntentService(AppWidgetOperationClickedService.class).create().get().onHandleIntent(chosen);
        assertEquals(100, PreferenceData.getWidgetOperation(app));
        // Handling the operation starts the update service, which is checked here and then run the
        // same way.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, AppWidgetUpdateService.class), update.getComponent());
        Robolectric.buildIntentService(AppWidgetUpdateService.class).create().get().onHandleIntent(update);
        assertMarker(ids[0], R.id.widget_view_extract);
        assertMarker(ids[1], R.id.widget_view_extract);
    }

    private Intent tapAlpha(int operation) {
        PreferenceData.setWidgetOperation(app, operation);
        Intent tap = new Intent(app, AppWidgetAppDataClickedService.class).putExtra("EXTRA_ADD_DATA_ID", "com.example.alpha");
        // The service is created and sent one command with flags 0 and start id 1, so the tap is
        // handled synchronously.
        Robolectric.buildService(AppWidgetAppDataClickedService.class, tap).create().startCommand(0, 1);
        // getNextStartedActivity returns null when the tap started no activity; the extract case
        // ignores the result.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tappingAnAppExtractsItAndToastsWhereItWasSaved() throws Exception {
        TestDevice.startMain();
        tapAlpha(100);
        // Extraction runs as background work, so settle is needed before the file and the toasts
        // can be checked.
        TestDevice.settle();
        String path = new File(BackupPaths.backupDirectory, "ALPHA_1.0.apk").getAbsolutePath();
        assertTrue(new File(path).exists());
        // Two toasts are expected: "Start Extraction" and then one that contains the saved path.
        assertEquals(2, shadowOf(app).getShownToasts().size());
        assertTrue(ShadowToast.showedToast("Start Extraction"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(path));
    }

    @Test
    public void tappingAnAppSharesRunsShowsInfoOrUninstallsIt() throws Exception {
        TestDevice.startMain();
        // Clearing the started activities lets each tapAlpha call return the activity that its own
        // tap started.
        shadowOf(app).clearNextStartedActivities();
        Intent share = tapAlpha(103);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared stream is the installed APK at Alpha's source path, not a copy in the backup
        // folder.
        assertEquals(Uri.fromFile(new File(TestDevice.APKS, "alpha.apk").getAbsoluteFile()),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        // Run launches the .Main activity that install registered for Alpha.
        assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.Main"), tapAlpha(102).getComponent());
        Intent info = tapAlpha(104);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), info.getData());
        Intent delete = tapAlpha(101);
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), delete.getData());
    }
}
