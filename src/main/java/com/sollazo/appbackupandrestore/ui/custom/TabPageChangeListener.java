/*
 * Keeps the tab strip's indicator and scroll position in step with a ViewPager, then forwards each
 * event to the layout's optional extra listener. The last scroll state is stored so that page
 * selection knows whether a scroll is under way.
 */
package com.sollazo.appbackupandrestore.ui.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SlidingTabLayout tabLayout;
    private int scrollState;

    TabPageChangeListener(SlidingTabLayout slidingTabLayout) {
        tabLayout = slidingTabLayout;
    }

    @Override
    public void onPageSelected(int position) {
        // Selection snaps the indicator only when the pager is idle; during a scroll,
        // onPageScrolled positions it.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            tabLayout.tabStrip.setIndicatorPositionData(position, 0f);
            tabLayout.scrollToTab(position, 0);
        }
        tabLayout.setTabSelected(position);
        if (tabLayout.viewPagerPageChangeListener != null) {
            tabLayout.viewPagerPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabCount = tabLayout.tabStrip.getChildCount();
        // An empty strip, or a position with no matching tab, is ignored and not forwarded.
        if (tabCount == 0 || position < 0 || position >= tabCount) {
            return;
        }
        tabLayout.tabStrip.setIndicatorPositionData(position, positionOffset);
        View selectedTitle = tabLayout.tabStrip.getChildAt(position);
        // Scrolls the strip in proportion to page progress: offset 0.5 on a 200 px tab adds 100
        // px.
        int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
        tabLayout.scrollToTab(position, extraOffset);
        if (tabLayout.viewPagerPageChangeListener != null) {
            tabLayout.viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (tabLayout.viewPagerPageChangeListener != null) {
            tabLayout.viewPagerPageChangeListener.onPageScrollStateChanged(state);
        }
    }

}
