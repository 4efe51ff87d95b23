/*
 * Runs the same widget logic with the compact layout instead.
 */
package com.obvavio.tordanix;

public class WidgetProvider4_1 extends WidgetProvider {

    @Override
    protected final int getLayoutId() {
        return LayoutIds.widgetLayoutCompact;
    }
}
