/*
 * Keeps the pager in step with the tab bar by moving it to the selected tab's index;
 * MainPageChangeListener does the reverse.
 */
package com.obvavio.tordanix;

import android.widget.TabHost;

final class MainTabChangeListener implements TabHost.OnTabChangeListener {

    final MainActivity activity;

    MainTabChangeListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabChanged(String tabId) {
        int pos = activity.tabHost.getCurrentTab();
        activity.viewPager.setCurrentItem(pos);
    }
}
