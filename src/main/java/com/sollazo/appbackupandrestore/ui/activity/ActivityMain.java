/*
 * Runs the app's main screen: a tabbed ViewPager of list fragments, a toolbar that switches
 * between a search bar and a multi-select bar, a settings drawer, and banner and interstitial ads.
 * onCreate sets up ads and the drawer, starts the permission check and registers a receiver for
 * data-update broadcasts. Once all permissions are reported held, AppInitializeController runs,
 * and onReady then builds the toolbar and pager. Fragments ask for a toolbar swap through
 * onMultipleSelectionStarted and onMultipleSelectionEnded, and the activity reaches them as
 * ActivityListener, finding the current page by its pager tag. Drawer choices are stored in
 * PreferenceData and then pushed to the fragments through onAppDataUpdated.
 */
package com.sollazo.appbackupandrestore.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.sollazo.appbackupandrestore.R;
import com.sollazo.appbackupandrestore.broadcast.AppDataUpdateBroadcastReciver;
import com.sollazo.appbackupandrestore.broadcast.AppDataUpdateListener;
import com.sollazo.appbackupandrestore.initialize.AppInitializeController;
import com.sollazo.appbackupandrestore.initialize.InitializeListener;
import com.sollazo.appbackupandrestore.initialize.PermissionHandler;
import com.sollazo.appbackupandrestore.initialize.PermissionListener;
import com.sollazo.appbackupandrestore.listener.ActivityListener;
import com.sollazo.appbackupandrestore.ui.adapter.HomeViewPagerAdapter;
import com.sollazo.appbackupandrestore.util.AppInitializer;
import com.sollazo.appbackupandrestore.util.AppLogger;
import com.sollazo.appbackupandrestore.util.AppShareUtils;
import com.sollazo.appbackupandrestore.util.PreferenceData;
import com.sollazo.appbackupandrestore.ui.fragment.ExtendedSelectionListener;
import com.sollazo.appbackupandrestore.ui.fragment.InstallAppView;
import com.sollazo.appbackupandrestore.ui.custom.SlidingTabLayout;

import java.util.List;

/**
 * The activity implements all its listener interfaces itself, so the pager, the clickable views,
 * the permission handler, the initializer, the broadcast receiver and the fragments all call back
 * into this one object.
 */
public class ActivityMain extends AppCompatActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, InitializeListener, PermissionListener, AppDataUpdateListener, ExtendedSelectionListener, InstallAppView {
    /**
     * Held for the activity's lifetime and set only in initInterstitialAd; separate from the
     * short-lived ad that showAppOpenInterstitialAd builds and hands to AppOpenAdListener.
     */
    private InterstitialAd interstitialAd;
    /**
     * Null until the first register and again after unregister, so registering after an unregister
     * builds a fresh receiver.
     */
    private AppDataUpdateBroadcastReciver appDataUpdateReceiver;
    /**
     * Kept so onRequestPermissionsResult can pass the system's answer to the handler created in
     * onCreate.
     */
    private PermissionHandler permissionHandler;
    /**
     * Doubles as the toolbar mode: it is non-null while the search toolbar is in place and null in
     * multi-select mode, and onBackPressed and onAppDataUpdated both branch on it.
     */
    private View searchLayout;

    /**
     * Each call builds a new request with no extra options; the banner and both interstitials use
     * it.
     */
    private AdRequest buildAdRequest() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "getAdRequest()");
        return new AdRequest.Builder().build();
    }

    /**
     * Package-private so SearchTextWatcher can call it. It finds the fragment of the page now
     * shown and hands it the trimmed text; if that page has no fragment yet, or its fragment is
     * not an ActivityListener, nothing is sent.
     */
    void changeSearchText(String text) {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "changeSearchText: ");
        if (text != null || !text.trim().isEmpty()) {
            // "android:switcher:<pager id>:<position>" is the tag the support FragmentPagerAdapter
            // gives each page fragment, so this yields the current page's fragment or null;
            // onPageSelected, onBackPressed and onClick use the same lookup.
            Fragment appFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_main_visible_viewPager + ":" + ((ViewPager) findViewById(R.id.activity_main_visible_viewPager)).getCurrentItem());
            if (appFragment != null && appFragment instanceof ActivityListener) {
                ((ActivityListener) appFragment).onSearchText(text.trim());
            }
        }
    }

    /**
     * Called from onCreate before super.onCreate and setContentView; below API 21 the window keeps
     * its default status bar. The platform applies setStatusBarColor only with
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status cleared.
     */
    @SuppressLint("NewApi")
    private void setStatusBarColor() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "setStatusBarColor() " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.toolbar_back));
        }
    }

    /**
     * Puts the search layout into the toolbar and wires its search and drawer-arrow icons to
     * onClick. Called from onReady, from onMultipleSelectionEnded and from onBackPressed while the
     * multi-select bar is up.
     */
    private void showSearchToolBar() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "showSearchToolBar: ");
        //to hide keyboard
        if (getCurrentFocus() != null)
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_main_visible_toolbar);
        // removeAllViews drops the previous layout, including any multi-select buttons, before the
        // new one is added.
        toolbar.removeAllViews();
        View toolbar_view = getLayoutInflater().inflate(R.layout.toolbar_no_selection, null);
        toolbar.addView(toolbar_view, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));
        // clear the toolbar's content insets
        toolbar.setContentInsetsAbsolute(0, 0);

        // Apart from its nulling in showMultipleSelectionToolBar, searchLayout is set only here,
        // which is what makes it a reliable mode flag.
        searchLayout = toolbar_view.findViewById(R.id.toolbar_no_selection_layout_hiddin);
        toolbar_view.findViewById(R.id.toolbar_no_selection_imageView_search).setOnClickListener(this);
        toolbar_view.findViewById(R.id.toolbar_no_selection_imageView_arrow).setOnClickListener(this);

        // A fresh EditText is inflated on each call, so the new watcher goes onto a new field
        // rather than piling onto an old one.
        EditText searchEditText = (EditText) toolbar.findViewById(R.id.toolbar_no_selection_editText_search);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        // The current page's fragment is told the search is empty whenever the search bar is
        // rebuilt, including on return from multi-select mode.
        changeSearchText("");
    }

    /**
     * Swaps the toolbar to the multi-select bar when a fragment reports that selection started.
     * Its three buttons route through onClick to the current page's fragment.
     */
    private void showMultipleSelectionToolBar() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "showMultipleSelectionToolBar: ");
        //to hide keyboard
        if (getCurrentFocus() != null)
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_main_visible_toolbar);
        toolbar.removeAllViews();
        View toolbar_view = getLayoutInflater().inflate(R.layout.toolbar_multiple_selection, null);
        toolbar.addView(toolbar_view, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));

        ViewPager viewPager = (ViewPager) findViewById(R.id.activity_main_visible_viewPager);
        ImageView imageViewRemoveExtract = (ImageView) toolbar.findViewById(R.id.toolbar_multiple_selection_imageView_remove_extract);
        // Page 0 gets the extract icon and any other page the remove icon; the choice is made once
        // when the bar appears, and onPageSelected does not change it.
        imageViewRemoveExtract.setImageResource(viewPager.getCurrentItem() == 0 ? R.drawable.icon_extract : R.drawable.icon_remove);

        toolbar.findViewById(R.id.toolbar_multiple_selection_imageView_remove_extract).setOnClickListener(this);

        toolbar.findViewById(R.id.toolbar_multiple_selection_imageView_share).setOnClickListener(this);

        toolbar.findViewById(R.id.toolbar_multiple_selection_imageView_select_all).setOnClickListener(this);

        // Nulling searchLayout marks multi-select mode: back then restores the search bar, and
        // data updates send an empty search text.
        searchLayout = null;
    }

    /**
     * The receiver object is reused if still present and holds this activity as its
     * AppDataUpdateListener; it is registered for one custom action string.
     */
    private void registerAppDataUpdateBroadcastReceiver() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "registerAppDataUpdateBroadcastReciver: ");
        if (appDataUpdateReceiver == null) {
            appDataUpdateReceiver = new AppDataUpdateBroadcastReciver();
            appDataUpdateReceiver.setListener(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sollazo.appbackupandrestore.broadcast.AppDataUpdateBroadcastReciver.ACTION");
        registerReceiver(appDataUpdateReceiver, intentFilter);
    }

    /**
     * Clears the receiver's listener before unregistering, then nulls the field, so a second call
     * finds null and does nothing.
     */
    private void unregisterAppDataUpdateBroadcastReceiver() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "unregisterAppDataUpdateBroadcastReciver: ");
        if (appDataUpdateReceiver != null) {
            appDataUpdateReceiver.setListener(null);
            unregisterReceiver(appDataUpdateReceiver);
            appDataUpdateReceiver = null;
        }
    }

    /**
     * Sends every drawer row's clicks to onClick, then draws the saved sort choices and check
     * boxes from PreferenceData.
     */
    private void initDrawerLayout() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "initDrawerLayout: ");
        findViewById(R.id.activity_main_drawer_layout_internal_app_sort_by_name).setOnClickListener(this);
        findViewById(R.id.activity_main_drawer_layout_internal_app_sort_by_time).setOnClickListener(this);
        findViewById(R.id.activity_main_drawer_layout_internal_app_sort_by_size).setOnClickListener(this);

        findViewById(R.id.activity_main_drawer_layout_archived_app_sort_by_name).setOnClickListener(this);
        findViewById(R.id.activity_main_drawer_layout_archived_app_sort_by_time).setOnClickListener(this);
        findViewById(R.id.activity_main_drawer_layout_archived_app_sort_by_size).setOnClickListener(this);

        findViewById(R.id.activity_main_drawer_textView_remove_ads).setOnClickListener(this);
        findViewById(R.id.activity_main_drawer_layout_show_system_app).setOnClickListener(this);
        findViewById(R.id.activity_main_drawer_layout_auto_extract_new_app).setOnClickListener(this);

        findViewById(R.id.activity_main_drawer_layout_share_app).setOnClickListener(this);
        findViewById(R.id.activity_main_drawer_layout_rate_app).setOnClickListener(this);
        findViewById(R.id.activity_main_drawer_layout_more_app).setOnClickListener(this);
        findViewById(R.id.activity_main_drawer_layout_send_feedback).setOnClickListener(this);


        initInstallAppSortTypeOptionView();
        initArchivedAppSortTypeOptionView();
        initAutoExtractCheckView();
        initShowSystemAppCheckView();
    }

    /**
     * All three radio icons are turned off first and then one is turned on for the stored type, so
     * a stored value outside 1 to 3 leaves all three off.
     */
    private void initInstallAppSortTypeOptionView() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "initInstallAppSortTypeOptionView: ");
        ((ImageView) findViewById(R.id.activity_main_drawer_imageView_internal_app_sort_by_name)).setImageResource(R.drawable.icon_radio_off);
        ((ImageView) findViewById(R.id.activity_main_drawer_imageView_internal_app_sort_by_size)).setImageResource(R.drawable.icon_radio_off);
        ((ImageView) findViewById(R.id.activity_main_drawer_imageView_internal_app_sort_by_time)).setImageResource(R.drawable.icon_radio_off);
        // 1 = by name, 2 = by size, 3 = by time
        switch (PreferenceData.getInstallAppSortingType(this)) {
            case 3:
                ((ImageView) findViewById(R.id.activity_main_drawer_imageView_internal_app_sort_by_time)).setImageResource(R.drawable.icon_radio_on);
                break;

            case 1:
                ((ImageView) findViewById(R.id.activity_main_drawer_imageView_internal_app_sort_by_name)).setImageResource(R.drawable.icon_radio_on);
                break;
            case 2:
                ((ImageView) findViewById(R.id.activity_main_drawer_imageView_internal_app_sort_by_size)).setImageResource(R.drawable.icon_radio_on);
                break;

        }
    }

    /**
     * Same scheme as the installed-app sort, but it reads the archived list's own stored type; an
     * unknown value again leaves every radio off.
     */
    private void initArchivedAppSortTypeOptionView() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "initArchivedAppSortTypeOptionView: ");
        ((ImageView) findViewById(R.id.activity_main_drawer_imageView_archived_app_sort_by_name)).setImageResource(R.drawable.icon_radio_off);
        ((ImageView) findViewById(R.id.activity_main_drawer_imageView_archived_app_sort_by_size)).setImageResource(R.drawable.icon_radio_off);
        ((ImageView) findViewById(R.id.activity_main_drawer_imageView_archived_app_sort_by_time)).setImageResource(R.drawable.icon_radio_off);
        switch (PreferenceData.getArchiveAppSortingType(this)) {
            case 1:
                ((ImageView) findViewById(R.id.activity_main_drawer_imageView_archived_app_sort_by_name)).setImageResource(R.drawable.icon_radio_on);
                break;

            case 3:
                ((ImageView) findViewById(R.id.activity_main_drawer_imageView_archived_app_sort_by_time)).setImageResource(R.drawable.icon_radio_on);
                break;

            case 2:
                ((ImageView) findViewById(R.id.activity_main_drawer_imageView_archived_app_sort_by_size)).setImageResource(R.drawable.icon_radio_on);
                break;
        }
    }

    /**
     * Redrawn after each toggle in onClick, so the icon follows the stored flag.
     */
    private void initShowSystemAppCheckView() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "initShowSystemAppCheckView: ");
        ((ImageView) findViewById(R.id.activity_main_drawer_imageView_show_system_app)).setImageResource(PreferenceData.isShowSystemApp(this) ? R.drawable.icon_check : R.drawable.icon_uncheck);
    }

    private void initAutoExtractCheckView() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "initAutoExtractCheckView: ");
        ((ImageView) findViewById(R.id.activity_main_drawer_imageView_auto_extract_new_app)).setImageResource(PreferenceData.isAutoExtractApp(this) ? R.drawable.icon_check : R.drawable.icon_uncheck);
    }

    /**
     * Not cancelable, so back and outside taps do not close it and the user must pick a button.
     * The positive button goes to MarketLinkDialogListener, the negative to
     * MainNegativeClickListener.
     */
    private void showRemoveAdsDialog() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "showRemoveAddDialog: ");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.dialog_title_remove_ad);
        builder.setMessage(R.string.dialog_message_remove_ad);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialog_button_remove_ad_ok, new MarketLinkDialogListener(this));
        builder.setNegativeButton(R.string.dialog_button_remove_ad_cancel, new MainNegativeClickListener(this));

        builder.show();
    }

    /**
     * Loads the banner on each onCreate, with MainAdListener attached before loadAd so the load's
     * events reach it; nothing here checks isShowAd.
     */
    private void loadAdView() {
        AdView mAdView = (AdView) findViewById(R.id.activity_main_adView);
        mAdView.setAdListener(new MainAdListener(this));
        mAdView.loadAd(buildAdRequest());
    }

    /**
     * Counts this launch first, then loads a new interstitial only when the counter says an ad is
     * due and ads are enabled. The ad lives in a local variable, and AppOpenAdListener receives it
     * along with the activity.
     */
    private void showAppOpenInterstitialAd() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "showAppOpenInterstitialAd()");
        PreferenceData.incOpenAppAdIndex(this);
        if (PreferenceData.isOpenAppAdDue(this) && PreferenceData.isShowAd(this)) {
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
            interstitialAd.setAdListener(new AppOpenAdListener(this, interstitialAd));
            interstitialAd.loadAd(buildAdRequest());
        }
    }

    /**
     * Runs in onCreate before showAppOpenInterstitialAd, so the due check here sees the counter
     * before it is increased. Unlike that method, it does not check isShowAd. The ad is created at
     * most once per activity instance.
     */
    private void initInterstitialAd() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "initInterstitialAdd()");
        if (PreferenceData.isOpenAppAdDue(this)) {
            if (this.interstitialAd == null) {
                this.interstitialAd = new InterstitialAd(this);
                this.interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
                this.interstitialAd.loadAd(buildAdRequest());
            }
        }
    }

    //-----------------------------------Overrided Method----------------------------------------------------
    @Override
    public void onPageSelected(int index) {
        // Only the newly selected page's fragment is told; if it has not been created yet, the
        // lookup returns null and nothing is sent.
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "onPageSelected: " + index);
        Fragment appFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_main_visible_viewPager + ":" + index);
        if (appFragment != null && appFragment instanceof ActivityListener) {
            ((ActivityListener) appFragment).onFragmentSelected();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Required by OnPageChangeListener; this and onPageScrollStateChanged only log.
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "onPageScrolled: ");
    }

    @Override
    public void onHaveAllRequiredPermission() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "onAppPermissionControllerListenerHaveAllRequiredPermission: ");
        // A new controller is created on every call, with this activity passed as both
        // arguments.
        AppInitializeController appInitializeController = new AppInitializeController(this, this);
        appInitializeController.initializeApplication();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "onPageScrollStateChanged: ");
    }

    @Override
    public void onAppDataUpdated(int reciverActionType) {
        // Sends the action type to every attached ActivityListener fragment, not just the current
        // page. 100 updates all lists, 101 the archived list, 102 the uninstalled list, and
        // anything else (such as 99) the installed list. The argument is the search text, or ""
        // while the multi-select toolbar is up.
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "onAppDataUpdate: " + reciverActionType);
        // Stays empty in multi-select mode, or if finding the search field throws.
        String searchText = "";
        try {
            searchText = searchLayout != null ? ((EditText) searchLayout.findViewById(R.id.toolbar_no_selection_editText_search)).getText().toString().trim() : "";
        } catch (Exception e) {
            AppLogger.error("DemoWorks.ApkExtractor.ActivityMain", "onAppDataUpdate: Find search text " + e.getMessage());
        }
        // getFragments lists all fragments the manager holds, and support-library versions can
        // return null entries in it; instanceof is false for null, so those entries are skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            // A single try wraps the whole loop, so if one fragment throws, the error is logged
            // and the fragments after it get no update for this action.
            try {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ActivityListener) {
                        // Example: with the search bar showing "cam", a call with 101 gives each
                        // ActivityListener fragment onDataBaseUpdateArchiveAppList("cam").
                        switch (reciverActionType) {
                            case 100:
                                ((ActivityListener) fragment).onDataBaseUpdateAllAppList(searchText);
                                break;

                            case 101:
                                ((ActivityListener) fragment).onDataBaseUpdateArchiveAppList(searchText);
                                break;
                            case 102:
                                ((ActivityListener) fragment).onDataBaseUpdateUninstallAppList(searchText);
                                break;
                            default:
                                ((ActivityListener) fragment).onDataBaseUpdateInstallAppList(searchText);
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                AppLogger.error("DemoWorks.ApkExtractor.ActivityMain", "onAppDataUpdate: Send callback to the fragment " + e.getMessage());
            }
        }
    }

    @Override
    public void onMultipleSelectionEnded() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "onAppFragmentListenerShowSerachToolbar: ");
        // Rebuilding the search bar also sends an empty search text to the current page.
        showSearchToolBar();
    }

    @Override
    public void onMultipleSelectionStarted() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "onAppFragmentListenerShowMultipleToolbar: ");
        showMultipleSelectionToolBar();
    }

    @Override
    public void onReady() {
        // Builds the search toolbar, a new HomeViewPagerAdapter and the tab strip, and sets the
        // toolbar as the action bar first.
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "onAppInitialized: ");
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_main_visible_toolbar);
        // use the toolbar as the action bar
        setSupportActionBar(toolbar);
        showSearchToolBar();

        ViewPager viewPager = (ViewPager) findViewById(R.id.activity_main_visible_viewPager);
        viewPager.setAdapter(new HomeViewPagerAdapter(getSupportFragmentManager()));
        // Removing before adding keeps this activity registered once if onReady runs again,
        // because ViewPager's listener list keeps duplicates.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.activity_main_visible_sliding_tab_layout);
        slidingTabLayout.setViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        // Back is handled one step at a time, in order: close the drawer, let the fragment consume
        // it, leave multi-select mode, hide an open search field, go to page 0, and only then the
        // default back. For example, on page 2 with the search field open and a fragment that does
        // not consume back, the first press hides the field, the second goes to page 0, and the
        // third runs the default back.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer_layout);
        if (drawerLayout.isDrawerOpen(findViewById(R.id.activity_main_hide_layout)))
            drawerLayout.closeDrawer(findViewById(R.id.activity_main_hide_layout));
        else {
            ViewPager viewPager = (ViewPager) findViewById(R.id.activity_main_visible_viewPager);
            Fragment appFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_main_visible_viewPager + ":" + viewPager.getCurrentItem());
            if (appFragment != null && appFragment instanceof ActivityListener) {
                // A true result means the fragment used the press, so nothing else happens;
                // without an ActivityListener fragment only the page-0 and default steps apply.
                if (((ActivityListener) appFragment).onBackPress()) return;
                else if (searchLayout == null) showSearchToolBar();
                else if (searchLayout.getVisibility() == View.VISIBLE)
                    searchLayout.setVisibility(View.GONE);
                else if (viewPager.getCurrentItem() != 0) viewPager.setCurrentItem(0);
                else super.onBackPressed();
            } else if (viewPager.getCurrentItem() != 0) viewPager.setCurrentItem(0);
            else super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Both lookups run for each click, though only the multi-select buttons use the fragment
        // and only the arrow, search and back paths use the drawer.
        Fragment appFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_main_visible_viewPager + ":" + ((ViewPager) findViewById(R.id.activity_main_visible_viewPager)).getCurrentItem());
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.activity_main_drawer_layout);
        // One handler serves the drawer rows and both toolbar layouts, told apart by view id.
        switch (v.getId()) {
            case R.id.activity_main_drawer_layout_auto_extract_new_app:
                // Flips the stored flag, then redraws the check icon from the new value; no list
                // update follows.
                PreferenceData.swapAutoExtract(this);
                initAutoExtractCheckView();
                break;

            case R.id.activity_main_drawer_layout_send_feedback:
                AppShareUtils.sendFeedback(this);
                break;
            // Sort rows store the type (1 name, 2 size, 3 time), redraw that group's radios, then
            // update the fragments. Archived by name sends 101, the archived-list update; the
            // other five sort rows send 100, the all-lists update.
            case R.id.activity_main_drawer_layout_archived_app_sort_by_name:
                PreferenceData.setArchiveAppSortingType(this, 1);
                initArchivedAppSortTypeOptionView();
                onAppDataUpdated(101);
                break;
            case R.id.activity_main_drawer_layout_archived_app_sort_by_size:
                PreferenceData.setArchiveAppSortingType(this, 2);
                initArchivedAppSortTypeOptionView();
                onAppDataUpdated(100);
                break;
            case R.id.activity_main_drawer_layout_archived_app_sort_by_time:
                PreferenceData.setArchiveAppSortingType(this, 3);
                initArchivedAppSortTypeOptionView();
                onAppDataUpdated(100);
                break;
            case R.id.activity_main_drawer_layout_internal_app_sort_by_name:
                PreferenceData.setInstallAppSortingType(this, 1);
                initInstallAppSortTypeOptionView();
                onAppDataUpdated(100);
                break;
            case R.id.activity_main_drawer_layout_internal_app_sort_by_size:
                PreferenceData.setInstallAppSortingType(this, 2);
                initInstallAppSortTypeOptionView();
                onAppDataUpdated(100);
                break;
            case R.id.activity_main_drawer_layout_internal_app_sort_by_time:
                PreferenceData.setInstallAppSortingType(this, 3);
                initInstallAppSortTypeOptionView();
                onAppDataUpdated(100);
                break;
            case R.id.activity_main_drawer_layout_share_app:
                AppShareUtils.shareApp(this);
                break;
            case R.id.activity_main_drawer_layout_rate_app:
                AppShareUtils.rateApp(this);
                break;
            case R.id.activity_main_drawer_layout_more_app:
                AppShareUtils.moreApps(this);
                break;
            case R.id.activity_main_drawer_layout_show_system_app:
                PreferenceData.swapShowSystemAppVisibility(this);
                initShowSystemAppCheckView();
                // 99 reaches the default branch in onAppDataUpdated, which updates the installed list.
                onAppDataUpdated(99);
                break;
            // onResume hides this row once ads are turned off.
            case R.id.activity_main_drawer_textView_remove_ads:
                showRemoveAdsDialog();
                break;
            // The three multi-select buttons call onToolbarRemoveExtractAll, onToolbarShareAll and
            // onToolbarSelectAll on the current page's fragment, whichever icon is shown.
            case R.id.toolbar_multiple_selection_imageView_remove_extract:
                if (appFragment != null && appFragment instanceof ActivityListener)
                    ((ActivityListener) appFragment).onToolbarRemoveExtractAll();
                break;
            case R.id.toolbar_multiple_selection_imageView_share:
                if (appFragment != null && appFragment instanceof ActivityListener)
                    ((ActivityListener) appFragment).onToolbarShareAll();
                break;
            case R.id.toolbar_multiple_selection_imageView_select_all:
                if (appFragment != null && appFragment instanceof ActivityListener)
                    ((ActivityListener) appFragment).onToolbarSelectAll();
                break;
            // Toggles the same drawer panel that onBackPressed checks and closes.
            case R.id.toolbar_no_selection_imageView_arrow:
                if (drawerLayout.isDrawerOpen(findViewById(R.id.activity_main_hide_layout)))
                    drawerLayout.closeDrawer(findViewById(R.id.activity_main_hide_layout));
                else drawerLayout.openDrawer(findViewById(R.id.activity_main_hide_layout));
                break;
            case R.id.toolbar_no_selection_imageView_search:
                // Reveals the hidden search field, closes the drawer, then focuses the field and
                // brings up the keyboard.
                if (searchLayout != null) searchLayout.setVisibility(View.VISIBLE);
                //to close drawer
                if (drawerLayout.isDrawerOpen(findViewById(R.id.activity_main_hide_layout)))
                    drawerLayout.closeDrawer(findViewById(R.id.activity_main_hide_layout));
                Toolbar toolbar = (Toolbar) findViewById(R.id.activity_main_visible_toolbar);
                //to show keyboard
                if (toolbar.findViewById(R.id.toolbar_no_selection_editText_search) != null) {
                    toolbar.findViewById(R.id.toolbar_no_selection_editText_search).requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // With SHOW_FORCED the keyboard stays up until it is hidden explicitly, which
                    // both toolbar methods do when they next run.
                    inputMethodManager.showSoftInput(toolbar.findViewById(R.id.toolbar_no_selection_editText_search), InputMethodManager.SHOW_FORCED);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "onCreate: ");
        // Window flags are set before super.onCreate and setContentView.
        setStatusBarColor();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppInitializer.initialize(this);
        // MobileAds is initialized with the application context before any ad below is loaded.
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");
        // Must come before showAppOpenInterstitialAd. That method increases the counter this one
        // checks.
        initInterstitialAd();
        loadAdView();
        showAppOpenInterstitialAd();
        initDrawerLayout();
        // This activity is both context and listener. When all permissions are reported held,
        // onHaveAllRequiredPermission starts initialization, and the pager is built only in
        // onReady.
        permissionHandler = new PermissionHandler(this, this);
        permissionHandler.checkPermissions();
        // Registered once per activity instance here and unregistered in onDestroy.
        registerAppDataUpdateBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver from onCreate; Android reports a receiver still registered
        // on a destroyed activity as leaked.
        unregisterAppDataUpdateBroadcastReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "onRequestPermissionsResult: ");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionHandler is set in onCreate; the check covers a result that arrives while it is
        // still null.
        if (permissionHandler != null)
            permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        AppLogger.debug("DemoWorks.ApkExtractor.ActivityMain", "onResume: ");
        super.onResume();
        // Any exception, such as a missing view, is logged and ignored.
        try {
            // Checked on each resume, so the remove-ads row disappears when the user returns with
            // ads turned off; nothing here shows it again.
            if (!PreferenceData.isShowAd(this)) {
                findViewById(R.id.activity_main_drawer_textView_remove_ads).setVisibility(View.GONE);
                findViewById(R.id.activity_main_drawer_underline_remove_ads).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.error("DemoWorks.ApkExtractor.ActivityMain", "onResume: " + e.getMessage());
        }
    }

}
