/*
 * Switches the pager to the page whose index matches the clicked view's position among the tab
 * strip's children; a view not found there changes nothing.
 */
package com.sollazo.appbackupandrestore.ui.custom;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout tabLayout;

    TabClickListener(SlidingTabLayout slidingTabLayout) {
        this.tabLayout = slidingTabLayout;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabLayout.tabStrip.getChildCount(); i++) {
            if (view == tabLayout.tabStrip.getChildAt(i)) {
                tabLayout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }

}
