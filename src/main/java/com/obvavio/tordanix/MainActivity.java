package com.obvavio.tordanix;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RemoteViews;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.flurry.android.FlurryAgent;
import com.obvavio.entities.ThemePalette;
import com.obvavio.layouts.TabView;
import com.obvavio.layouts.skin.SkinnableViewPager;
import com.obvavio.tordanix.fragments.BrowserFragment;
import com.obvavio.tordanix.fragments.ControlsFragment;
import com.obvavio.tordanix.fragments.FavoritesFragment;
import com.obvavio.tordanix.fragments.SkinnedFragment;
import com.obvavio.ui.TabsPagerAdapter;
import com.tordanix.entities.PlayerStatus;

import java.util.Date;

/**
 * Main Application launcher class. All default initialization procedures are placed here.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Callback handler for shared preference changes.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener = new MainPreferenceListener(this);

    /**
     * Callback handler for tab changed events coming from TabHost widget.
     */
    private TabHost.OnTabChangeListener tabChangeListener = new MainTabChangeListener(this);

    /**
     * Callback handler for page changed events coming from ViewPager widget.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new MainPageChangeListener(this);

    /**
     * Notification object used as a player status viewer in Android 3.0+
     */
    Notification notification;

    /**
     * Main Application preferences component.
     */
    private AppPreferences settings;

    /**
     * If true, use single-pane layout.
     */
    private boolean isSinglePane;

    /**
     * Activity tab host.
     */
    TabHost tabHost;

    /**
     * View pager holding the tab pages.
     */
    SkinnableViewPager viewPager;

    /**
     * Main app adapter.
     */
    private TabsPagerAdapter adapter;

    /**
     * Currently selected skin.
     */
    public ThemePalette skin;

    /**
     * Find the skin selected by a user.
     * 
     * @return <code>ThemePalette</code> object selected by a user, or the default one.
     */
    private ThemePalette getCurrentSkin() {
        // Match by themeId rather than by list position. An unknown or removed id falls back to
        // ThemePalette.BLUE, so this never returns null.
        int themeId = settings.getSkinThemeId();
        for (ThemePalette e : ThemePalette.PALETTES) {
            if (e.themeId == themeId) {
                return e;
            }
        }
        return ThemePalette.BLUE;
    }

    /**
     * Add a tab to tab host.
     * 
     * @param c
     *            Class of a fragment bound to this tab.
     * @param resId
     *            resource id of a tab title.
     */
    private void addTab(Class<?> c, int resId) {
        // The tab tag is the localized title string. selectTab and onKeyDown compare tags against
        // getString of the same resource, so those ids must stay in step.
        TabHost.TabSpec spec = tabHost.newTabSpec(getString(resId)).setIndicator(getString(resId));
        TabView indicator = (TabView) LayoutInflater.from(this).inflate(LayoutIds.TAB_INDICATOR, null,
                false);
        indicator.setText(resId);
        // This replaces the plain text indicator set above with the inflated TabView. onResume
        // casts every tab child back to TabView.
        spec.setIndicator(indicator);
        spec.setContent(new MainTabContentFactory(this));
        tabHost.addTab(spec);

        // Add the tab fragment
        SkinnedFragment fragment = (SkinnedFragment) SkinnedFragment.instantiate(this, c.getName());
        // The skin must already be resolved, which onCreate does before adding tabs. Fragments are
        // appended in tab order, so pager position i matches tab i.
        fragment.setSkin(skin);
        adapter.addFragment(fragment);
    }

    /**
     * Display a notification with current player information.
     */
    final void showNotification() {
        // Updates the player status notification.
        RemoteViews contentView = new RemoteViews(getPackageName(), LayoutIds.NOTIFICATION);

        // Associates the main content view's buttons with pending events.
        contentView.setOnClickPendingIntent(ResourceIds.NOTIFICATION_ROOT, PendingIntent.getActivity(this,
                0, new Intent(this, com.obvavio.tordanix.MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT));
        // Every broadcast uses request code 0, but the actions differ, so each PendingIntent stays
        // distinct and none overwrites another.
        contentView.setOnClickPendingIntent(ResourceIds.BUTTON_VOLUME_DOWN,
                PendingIntent.getBroadcast(this, 0, new Intent(
                        "com.obvavio.tordanix.broadcast.decreaseVolume"), 0));
        contentView.setOnClickPendingIntent(ResourceIds.BUTTON_REWIND, PendingIntent.getBroadcast(this, 0,
                new Intent("com.obvavio.tordanix.broadcast.rewind"), 0));
        contentView.setOnClickPendingIntent(ResourceIds.BUTTON_PREVIOUS, PendingIntent.getBroadcast(this, 0,
                new Intent("com.obvavio.tordanix.broadcast.previousFile"), 0));
        contentView.setOnClickPendingIntent(ResourceIds.BUTTON_PLAY_PAUSE, PendingIntent.getBroadcast(this, 0,
                new Intent("com.obvavio.tordanix.broadcast.playPause"), 0));
        contentView.setOnClickPendingIntent(ResourceIds.BUTTON_NEXT, PendingIntent.getBroadcast(this, 0,
                new Intent("com.obvavio.tordanix.broadcast.nextFile"), 0));
        contentView.setOnClickPendingIntent(ResourceIds.BUTTON_FORWARD, PendingIntent.getBroadcast(this, 0,
                new Intent("com.obvavio.tordanix.broadcast.forward"), 0));
        contentView.setOnClickPendingIntent(ResourceIds.BUTTON_VOLUME_UP, PendingIntent.getBroadcast(this, 0,
                new Intent("com.obvavio.tordanix.broadcast.increaseVolume"), 0));

        // Set the default notification icon, flags and expanded content view.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // An ongoing notification cannot be swiped away. It is cancelled in onDestroy instead.
        builder.setSmallIcon(DrawableIds.NOTIFICATION_ICON).setOngoing(true)
                .setWhen(new Date().getTime()).setTicker(getString(StringIds.NOTIFICATION_TICKER))
                .setContent(contentView);
        notification = builder.build();
        // Keep this exact RemoteViews on the notification so updateNotification can change it and
        // re-post it.
        notification.contentView = contentView;
        // This id must match the one used in updateNotification and onDestroy, or updates and
        // cancellation miss this notification.
        getNotificationManager().notify(436792164, notification);
    }

    /**
     * The notification was cancelled, so status updates stop re-posting it.
     */
    final void onNotificationCancelled() {
        notification = null;
    }

    final NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Find and return a fragment by it's class.
     * 
     * @param c
     * @return null if no fragment attached to adapter. Otherwise an attached fragment.
     */
    public final Fragment findFragment(Class<?> c) {
        // In dual-pane mode the controls live in their own container, not in the pager adapter.
        if (!isSinglePane && c.equals(ControlsFragment.class)) {
            return getSupportFragmentManager().findFragmentById(ResourceIds.CONTROLS_CONTAINER);
        }

        // The first adapter item that is an instance of c wins, so subclasses also match. The
        // result is null when nothing matches.
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment f = adapter.getItem(i);
            if (c.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Broadcast player status for widget components in order to update their view state.
     * 
     * @param status
     */
    public final void broadcastStatus(PlayerStatus status) {
        Intent intent = new Intent("com.obvavio.tordanix.broadcast.status_changed");
        intent.putExtra("status", status);
        sendBroadcast(intent);
    }

    /**
     * Find and select a tab by it's id.
     * 
     * @param tabId
     */
    public final void selectTab(String tabId) {
        // Tags are the localized tab titles assigned in addTab.
        tabHost.setCurrentTabByTag(tabId);
    }

    /**
     * Update notification player status.
     */
    public final void updateNotification(PlayerStatus status) {
        // notification stays null when it was never shown (before Honeycomb, or when disabled), so
        // updates are skipped.
        if (status != null && notification != null) {
            WidgetProvider.updateViews(notification.contentView, status);
            getNotificationManager().notify(436792164, notification);
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Initialize UI vars.
        setContentView(LayoutIds.MAIN);

        // Initialize preference component.
        settings = new AppPreferences(this);
        // Single-pane is detected by the layout having no controls container. This must come after
        // setContentView.
        isSinglePane = findViewById(ResourceIds.CONTROLS_CONTAINER) == null;
        skin = getCurrentSkin();

        // Setup tab host.
        tabHost = ((TabHost) findViewById(android.R.id.tabhost));
        tabHost.setOnTabChangedListener(tabChangeListener);
        // setup() must run before any addTab call on a TabHost found through findViewById.
        tabHost.setup();

        // Setup pager view.
        viewPager = (SkinnableViewPager) findViewById(ResourceIds.VIEW_PAGER);
        // The adapter must exist before addTab, which appends fragments to it.
        adapter = new TabsPagerAdapter(getSupportFragmentManager(), this);

        // Add tabs. Fixed landscape orientation in dual-pane mode.
        if (isSinglePane) {
            // Only single-pane mode gets a controls tab. Dual-pane mode shows the controls beside
            // the pager and locks landscape.
            addTab(ControlsFragment.class, StringIds.CONTROLS_TAB);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        addTab(BrowserFragment.class, StringIds.BROWSER_TAB);
        addTab(FavoritesFragment.class, StringIds.FAVORITES_TAB);

        // Now we can update adapter items.
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setSwipeEnabled(settings.isSwipeEnabled());

        // Show the dialog if the stored version differs from the current one.
        SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The empty defaults never equal the current version, so a first launch always shows the
        // dialog. Both comparisons ignore case.
        String lastVerName = defPrefs.getString(getString(StringIds.PREF_LAST_VERSION_NAME), "");
        String lastVerCode = defPrefs.getString(getString(StringIds.PREF_LAST_VERSION_CODE), "");
        if (!lastVerName.equalsIgnoreCase(getString(StringIds.CURRENT_VERSION_NAME))
                || !lastVerCode.equalsIgnoreCase(getString(StringIds.CURRENT_VERSION_CODE))) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(StringIds.WHATS_NEW_TITLE);
            // Arguments are passed in the order ticker, version name, version code. They must
            // match the placeholders in the message string.
            dialog.setMessage(String.format(getString(StringIds.WHATS_NEW_MESSAGE),
                    getString(StringIds.NOTIFICATION_TICKER), getString(StringIds.CURRENT_VERSION_NAME),
                    getString(StringIds.CURRENT_VERSION_CODE)));
            dialog.setPositiveButton(StringIds.RESET_PREFS_BUTTON, new ResetPrefsClickListener(this,
                    defPrefs));
            dialog.show();
            // Stores this version, so the dialog shows once per version.
            defPrefs.edit().putString(getString(StringIds.PREF_LAST_VERSION_NAME), getString(StringIds.CURRENT_VERSION_NAME))
                    .putString(getString(StringIds.PREF_LAST_VERSION_CODE), getString(StringIds.CURRENT_VERSION_CODE)).commit();
        }

        // Setup callback listeners.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(
                prefsChangeListener);

        // Display player status notification if enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && settings.isNotificationEnabled()) {
            // The status notification is only shown on Honeycomb (API 11) and later.
            showNotification();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(
                prefsChangeListener);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses the same id as showNotification so the ongoing notification does not outlive the
        // activity.
        nm.cancel(436792164);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are consumed only while controls are visible: always in dual-pane, and only
        // on the controls tab in single-pane. Otherwise the system handles them.
        final String controlsTab = getString(StringIds.CONTROLS_TAB);

        // Volume keys adjust the host volume while the controls are visible.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && (!isSinglePane || controlsTab.equals(tabHost.getCurrentTabTag()))) {
            ((ControlsFragment) findFragment(ControlsFragment.class)).adjustVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
            return true;
        }

        // Display Search box if in BrowserFragment.
        if (getString(StringIds.BROWSER_TAB).equals(tabHost.getCurrentTabTag())) {
            // Search opens the browser's search box. Back is consumed only if the browser moved up
            // a level; otherwise default back handling runs.
            BrowserFragment browser = (BrowserFragment) findFragment(BrowserFragment.class);
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                browser.showSearch();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && browser.navigateUp()) {
                return true;
            }
        }
        // Default behavior.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Keep the screen on if enabled.
        boolean keepScreenOn = settings.isKeepScreenOnEnabled();
        // Keep-screen-on follows its preference and is re-read on every resume.
        tabHost.setKeepScreenOn(keepScreenOn);

        // Reset skinning to support theme updates.
        skin = getCurrentSkin();
        viewPager.setSkin(skin);
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment f = adapter.getItem(i);
            if (f instanceof SkinnedFragment) {
                ((SkinnedFragment) f).setSkin(skin);
            }
        }
        // In dual-pane mode the controls fragment is not in the adapter, so the loop above skips
        // it.
        if (!isSinglePane) {
            ((SkinnedFragment) findFragment(ControlsFragment.class)).setSkin(skin);
            findViewById(ResourceIds.MAIN_BACKGROUND).setBackgroundColor(skin.surfaceColor);
        }

        // Update tabs theme.
        TabWidget tw = tabHost.getTabWidget();
        for (int i = 0; i < tw.getTabCount(); i++) {
            ((TabView) tw.getChildTabViewAt(i)).setTheme(skin);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session starts here and ends in onStop.
        FlurryAgent.onStartSession(this, getString(StringIds.FLURRY_API_KEY));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
