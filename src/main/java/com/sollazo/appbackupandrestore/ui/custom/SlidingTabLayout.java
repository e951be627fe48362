/*
 * setViewPager fills tabStrip with one equally weighted TextView per adapter page and attaches a
 * TabPageChangeListener and a TabClickListener, each built with this layout. scrollToTab and
 * setTabSelected are package-private so those listeners can call them. Selection is shown by
 * setSelected and a colour resource, and at most one title holds the focus colour at a time.
 */
package com.sollazo.appbackupandrestore.ui.custom;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollazo.appbackupandrestore.R;

/**
 * Scrollable row of page titles for a ViewPager: a tap on a title selects its page, and the strip's
 * indicator follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * The strip is this scroll view's single child, and it holds all the title views.
     */
    final SlidingTabStrip tabStrip;
    ViewPager viewPager;
    ViewPager.OnPageChangeListener viewPagerPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to at least the view's width, so a few weighted titles
        // spread across the whole row instead of bunching up.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setViewPager(ViewPager viewPager) {
        // Old titles are removed first, so calling this again, or with null, does not leave stale
        // tabs behind.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
            PagerAdapter adapter = viewPager.getAdapter();
            // This converts 12 dp to pixels. For example, at density 2.0 it gives 24 px on each
            // side.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            // A non-null pager must already have an adapter here, or getCount throws.
            for (int i = 0; i < adapter.getCount(); i++) {
                TextView tabTitle = new TextView(getContext());
                tabTitle.setGravity(Gravity.CENTER);
                tabTitle.setPadding(padding, padding, padding, padding);
                tabTitle.setText(adapter.getPageTitle(i));
                tabTitle.setOnClickListener(new TabClickListener(this));
                // A width of 0 with weight 1 gives each title an equal share of the strip's width.
                tabStrip.addView(tabTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            setTabSelected(viewPager.getCurrentItem());
        }
    }

    void scrollToTab(int tabIndex, int positionOffset) {
        // An out-of-range index, such as one from an empty strip, is ignored.
        if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
            return;
        }
        View selectedTitle = tabStrip.getChildAt(tabIndex);
        // The target scroll x is the title's left edge plus the offset. For example, a left edge
        // of 300 and an offset of 40 scroll to x = 340.
        scrollTo(selectedTitle.getLeft() + positionOffset, 0);
    }

    void setTabSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tabTitle = (TextView) tabStrip.getChildAt(i);
            tabTitle.setSelected(i == position);
            tabTitle.setTextColor(ContextCompat.getColor(getContext(), i == position ? R.color.sliding_tab_text_color_focus : R.color.sliding_tab_text_color));
        }
    }
}
