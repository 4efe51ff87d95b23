/*
 * Shadows with no overridden methods, so calls on TabHost and TabSpec run the framework code,
 * which adds tab indicators to the TabWidget for tests to click.
 */
package com.obvavio.tordanix;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs without adding their indicators to the TabWidget;
 * these shadow nothing, so the real TabHost and TabSpec run (robolectric.properties names them).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
