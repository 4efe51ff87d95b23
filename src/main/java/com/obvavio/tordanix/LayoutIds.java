/*
 * Holds layout and XML resource ids under static names, each read from R when the class
 * initialises. They cover the main screen and its tab indicator, the fragments, list rows,
 * dialogs, setup, skins, preferences and two widget layouts.
 */
package com.obvavio.tordanix;

/**
 * Aliases for layout and preference screen ids taken from the generated R class.
 */
public final class LayoutIds {

    public static final int MAIN = R.layout.main;
    public static final int TAB_INDICATOR = R.layout.tab_indicator;
    public static final int NOTIFICATION = R.layout.notification;
    public static final int fragmentControls = R.layout.fragment_controls;
    public static final int fragmentBrowser = R.layout.fragment_browser;
    public static final int fragmentFavorites = R.layout.fragment_favorites;
    public static final int fileItemLayout = R.layout.file_item;
    public static final int sectionHeader = R.layout.section_header;
    public static final int hosts = R.layout.hosts;
    public static final int hostItemLayout = R.layout.host_item;
    public static final int editHostDialog = R.layout.edit_host_dialog;
    public static final int captureScreenshot = R.layout.capture_screenshot;
    public static final int info = R.layout.info;
    public static final int infoFooter = R.layout.info_footer;
    public static final int SETUP = R.layout.setup;
    public static final int SKIN_LIST = R.layout.skin_list;
    public static final int PREFERENCES = R.layout.preferences;
    /**
     * Unlike every other constant here, these two come from R.xml, not R.layout.
     */
    public static final int PREFERENCES_XML = R.xml.preferences;
    public static final int SORT_PREFERENCES = R.xml.sort_preferences;
    public static final int PREFS_FOOTER = R.layout.prefs_footer;
    /**
     * BackgroundTest builds widgets from these two layouts: the full one for WidgetProvider and
     * the compact one for WidgetProvider4_1.
     */
    public static final int widgetLayout = R.layout.widget;
    public static final int widgetLayoutCompact = R.layout.widget_compact;
}
