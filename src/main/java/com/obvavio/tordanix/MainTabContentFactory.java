/*
 * Tab content factory that ignores the tag TabHost passes and returns a new, empty View on the
 * activity's context each time, so every tab's content is blank.
 */
package com.obvavio.tordanix;

import android.view.View;
import android.widget.TabHost;

/**
 * The pager shows the pages, so each tab's own content is an empty view.
 */
final class MainTabContentFactory implements TabHost.TabContentFactory {

    final MainActivity activity;

    MainTabContentFactory(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View createTabContent(String tag) {
        return new View(activity);
    }
}
