/*
 * The test builds the device state first, then starts the activity, which asks for storage because
 * nothing is granted yet. The permission is granted through the shadow before the result is
 * replayed, so later self-checks pass too. Each step ends with settle, so the background tasks and
 * posted messages have finished before the next step reads the UI.
 */
package com.sollazo.appbackupandrestore;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sollazo.appbackupandrestore.ui.activity.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs ActivityMain in Robolectric as the launcher would, on a device with a few
 * installed apps, answers the storage prompt as a user, backs one app up with its row's Extract
 * button, removes one app, then prints the three lists and saves a PNG of the window.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestDevice.reset();
        TestDevice.installSamples();
        // Delta reuses the beta APK, is four days old and has a launcher entry, so it starts out
        // among the installed apps.
        TestDevice.install("com.example.delta", "Delta", "beta", 4, 4, true);

        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The request was recorded during setup, and its code and permissions are passed back
        // unchanged, as the system would deliver them.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(TestDevice.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestDevice.settle();

        // The list helper measures and lays the list out, so child 0 exists and is the first row
        // of page 0.
        View alphaRow = TestDevice.list(activity, 0).getChildAt(0);
        // The slider is clicked before the extract button, in the order a user taps them.
        alphaRow.findViewById(R.id.adapter_install_app_data_imageView_slider).performClick();
        alphaRow.findViewById(R.id.adapter_install_app_data_imageView_extract).performClick();
        TestDevice.settle();

        // The package is removed from the package manager before the broadcast, so the receiver
        // sees it gone.
        shadowOf(TestDevice.app().getPackageManager()).deletePackage("com.example.delta");
        TestDevice.deliver(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, Uri.parse("package:com.example.delta")));
        TestDevice.settle();

        ViewPager pager = activity.findViewById(R.id.activity_main_visible_viewPager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            // Each page is selected and settled before it is read, so its fragment's list has
            // loaded.
            pager.setCurrentItem(page);
            TestDevice.settle();
            System.out.println("== " + pager.getAdapter().getPageTitle(page));
            ListView list = TestDevice.list(activity, page);
            for (int row = 0; row < list.getChildCount(); row++) {
                StringBuilder line = new StringBuilder("  ");
                // The three text ids come from the page-indexed helpers; page 1 reads a location
                // field where the other pages read the package.
                for (TextView text : new TextView[]{list.getChildAt(row).findViewById(nameId(page)),
                        list.getChildAt(row).findViewById(sizeId(page)), list.getChildAt(row).findViewById(pathId(page))}) {
                    line.append(text.getText()).append(" | ");
                }
                System.out.println(line);
            }
        }
        pager.setCurrentItem(0);
        TestDevice.settle();

        View window = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size, which the 360x640 dp qualifier sets, and the
        // native graphics mode makes the drawing real.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which is the project root when
        // run through Maven.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }

    private static int nameId(int page) {
        // The arrays are indexed by page 0 to 2; any other page throws
        // ArrayIndexOutOfBoundsException.
        return new int[]{R.id.adapter_install_app_data_textView_name, R.id.adapter_archived_app_data_textView_name, R.id.adapter_uninstall_app_data_textView_name}[page];
    }

    private static int sizeId(int page) {
        return new int[]{R.id.adapter_install_app_data_textView_size_and_date, R.id.adapter_archived_app_data_textView_size_and_date, R.id.adapter_uninstall_app_data_textView_size_and_date}[page];
    }

    private static int pathId(int page) {
        return new int[]{R.id.adapter_install_app_data_textView_package, R.id.adapter_archived_app_data_textView_location, R.id.adapter_uninstall_app_data_textView_package}[page];
    }
}
