/*
 * Keeps the tab bar in step with the pager: when a page is selected, the tab at the same index is
 * selected. Scroll callbacks are ignored.
 */
package com.obvavio.tordanix;

import android.support.v4.view.ViewPager;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Stub
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stub
    }

    @Override
    public final void onPageSelected(int position) {
        activity.tabHost.setCurrentTab(position);
    }
}
