package com.sollazo.appbackupandrestore;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sollazo.appbackupandrestore.database.AppData;
import com.sollazo.appbackupandrestore.ui.activity.ActivityMain;
import com.sollazo.appbackupandrestore.util.BackupPaths;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Test helper: the emulated device's installed apps (real APK files made by aapt at build time),
 * a fresh app state for each test, and waiting for the app's background work.
 */
public class TestDevice {

    public static final File APKS = new File("target/sample-apks");

    /** Drops the app's singletons, which would keep the previous test's context, and empties the backup folder. */
    public static void reset() throws Exception {
        String[][] singletons = {{"database.AppDatabase", "instance"}, {"database.AppDataTable", "instance"},
                {"imageloader.ImageCache", "instance"}, {"imageloader.ImageLoader", "instance"}, {"util.IconCache", "icon"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName("com.sollazo.appbackupandrestore." + singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        File backups = new File(BackupPaths.backupDirectory);
        backups.mkdirs();
        for (File file : backups.listFiles()) {
            file.delete();
        }
    }

    /** Installs a package whose APK is the sample named apk, with a launcher entry when asked. */
    public static void install(String packageName, String label, String apk, int version, int daysAgo, boolean launcher) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionName = version + ".0";
        packageInfo.versionCode = version;
        packageInfo.firstInstallTime = System.currentTimeMillis() - daysAgo * 86400000L;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.sourceDir = new File(APKS, apk + ".apk").getAbsolutePath();
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        packageManager.installPackage(packageInfo);
        if (launcher) {
            ComponentName activity = new ComponentName(packageName, packageName + ".Main");
            packageManager.addActivityIfNotPresent(activity);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(activity, filter);
        }
    }

    /** Alpha and Beta have launcher entries; Gamma, like a system app, has none. */
    public static void installSamples() {
        install("com.example.alpha", "Alpha", "alpha", 1, 3, true);
        install("com.example.beta", "Beta", "beta", 2, 1, true);
        install("com.example.gamma", "Gamma", "gamma", 3, 2, false);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the main screen as the launcher does, with the storage permission granted, and waits until it is ready. */
    public static ActivityMain startMain() throws InterruptedException {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        settle();
        return activity;
    }

    /** Delivers a system broadcast to the receivers that the manifest declares for it, as the system does. */
    public static int deliver(Intent intent) throws Exception {
        List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(intent, 0);
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app(), intent);
        }
        return receivers.size();
    }

    /** Runs the main looper until the AsyncTask pool is idle and nothing is left to deliver. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Quiet twice in a row: a task just taken from the queue is not yet counted as active.
        for (int i = 0, quiet = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            if (quiet == 2) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("background work did not finish");
    }

    /** Upper-cased names of the sample apps (com.example.*) that a list shows, in order. */
    public static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AppData appData = (AppData) list.getAdapter().getItem(i);
            if (appData.getPackageName().startsWith("com.example.")) {
                names.add(appData.getAppName());
            }
        }
        return names;
    }

    /** The row of the list on the given page that shows the named app. */
    public static View row(ActivityMain activity, int page, String name) {
        ListView list = list(activity, page);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((AppData) list.getAdapter().getItem(i)).getAppName().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not on page " + page);
    }

    /** The list on the given page (0 Installed, 1 Archived, 2 Uninstalled), laid out. */
    public static ListView list(ActivityMain activity, int page) {
        View view = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_main_visible_viewPager + ":" + page).getView();
        ListView list = view.findViewById(R.id.app_fragment_list_listView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
