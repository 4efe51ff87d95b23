/*
 * Checks the preference screens and the effects of stored preferences on the app. This covers
 * AppPreferences defaults, link buttons, each checkbox's effect on a running MainActivity,
 * migration of the old sort value and the comparators built from it, and skin choice. It also
 * covers the one-time what's-new dialog and the Info screen's setup pages. startMain sets up a VLC
 * host on a PlayerStandIn and waits until the Browser list shows its folder. Tests write the app's
 * default SharedPreferences directly and read them back through prefs.
 */
package com.obvavio.tordanix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.Uri;
import android.preference.*;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.*;

import com.obvavio.entities.*;
import com.obvavio.tordanix.fragments.BrowserFragment;
import com.tordanix.entities.*;

import java.util.Comparator;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.player.PlayerStandIn;

/** Settings, sorting, skins, "what's new", Info and setup pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private PlayerStandIn player;
    /**
     * Set per test instance, so both fields refer to the application of the running test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void stopPlayer() throws Exception {
        if (player != null) {
            TestSupport.stop(player);
        }
    }

    /** MainActivity with a VLC host at the stand-in, whose root lists the folder. */
    private ActivityController<MainActivity> startMain() throws Exception {
        player = new PlayerStandIn("pw", TestSupport.mediaFolder(temp.getRoot()));
        TestSupport.addAndSelectHost("Den", player.start(0), ConnectionType.VLC, "pw");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for notes.txt makes sure the first browse reply has been shown before the test
        // continues.
        TestSupport.waitUntil(() -> names(main.get()).contains("notes.txt"));
        return main;
    }

    private static String names(MainActivity main) {
        ListView list = (ListView) main.findFragment(BrowserFragment.class).getView().findViewById(R.id.file_list);
        String names = "";
        for (int i = 0; i < list.getCount(); i++) {
            // Each name is followed by a space, so expected strings end with one, as in "Empty
            // Movies Music Pictures ".
            names += ((FileInfo) list.getItemAtPosition(i)).getFileName() + " ";
        }
        return names;
    }

    private String openLink(PreferencesActivity screen, int button) {
        screen.getActionBar().getCustomView().findViewById(button).performClick();
        // The application shadow records started intents, and this returns the data string of the
        // next one.
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    /** AppPreferences' values: its own defaults, then the screen's. */
    private String settings() {
        AppPreferences p = new AppPreferences(app);
        // For example, "-1 true false true" means skin -1, notifications on, keep-screen-on off
        // and swipe on.
        return p.getSkinThemeId() + " " + p.isNotificationEnabled() + " " + p.isKeepScreenOnEnabled() + " " + p.isSwipeEnabled();
    }

    @Test
    public void preferencesShowEverySettingAndOpenTheLinks() {
        assertEquals("-1 true false true", settings());
        PreferencesActivity screen = Robolectric.setupActivity(PreferencesActivity.class);
        // Opening the screen leaves the stored values unchanged.
        assertEquals("-1 true false true", settings());
        assertEquals("Blue", screen.findPreference("skin").getSummary());
        ((ListPreference) screen.findPreference("skin")).setValue("-3");
        assertEquals("Lime", screen.findPreference("skin").getSummary());
        for (String key : "show_notification keep_screen_on swipe_tabs pause_on_call resume_after_call hide_generic_files"
                .split(" ")) {
            assertTrue(key, screen.findPreference(key) instanceof CheckBoxPreference);
        }
        String web = app.getString(R.string.link_rate_fallback_url);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, only intents that resolve can start, and the only resolvable
        // one is the web fallback, so button 1 opens that address.
        shadowOf(app).checkActivities(true);
        assertEquals(web, openLink(screen, R.id.link_button_1));
        shadowOf(app).checkActivities(false);
        assertEquals("https://app.example/", openLink(screen, R.id.link_button_2));
        assertEquals("https://www.facebook.com/app.example", openLink(screen, R.id.link_button_3));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        // Once that package is installed, button 3 uses an app-scheme URI instead of the web page.
        assertEquals("fb://page/app.example", openLink(screen, R.id.link_button_3));
    }

    @Test
    public void eachPreferenceChangesTheRunningApp() throws Exception {
        ActivityController<MainActivity> main = startMain();
        MainActivity activity = main.get();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // With swipe on, the pager consumes the touch; after swipe_tabs is turned off it no longer
        // does.
        assertTrue(activity.viewPager.onTouchEvent(MotionEvent.obtain(0, 0, 0, 10, 10, 0)));
        // The activity is paused so that resuming it applies the changed settings.
        main.pause();
        PreferencesActivity screen = Robolectric.setupActivity(PreferencesActivity.class);
        check(screen, "show_notification", false);
        // The notification setting takes effect at once, removing the notification and then
        // posting it again.
        assertEquals(0, shadowOf(notifications).size());
        check(screen, "show_notification", true);
        assertEquals(1, shadowOf(notifications).size());
        check(screen, "keep_screen_on", true);
        check(screen, "swipe_tabs", false);
        check(screen, "hide_generic_files", true);
        main.resume();
        assertTrue(activity.tabHost.getKeepScreenOn());
        assertFalse(activity.viewPager.onTouchEvent(MotionEvent.obtain(0, 0, 0, 10, 10, 0)));
        // hide_generic_files drops notes.txt, leaving only the folders.
        assertEquals("Empty Movies Music Pictures ", names(activity));
    }

    @Test
    public void sortScreenShowsTheMigratedSortAndUpdates() {
        prefs.edit().putInt("sort", R.id.sort_size_desc).commit();
        // Running onCreate again migrates the old integer sort into the sort_key and sort_order
        // strings.
        app.onCreate();
        SortPrefsActivity screen = Robolectric.setupActivity(SortPrefsActivity.class);
        assertEquals("Size", screen.findPreference("sort_key").getSummary());
        assertEquals("Descending", screen.findPreference("sort_order").getSummary());
        ((ListPreference) screen.findPreference("sort_key")).setValue("2");
        assertEquals("Date", screen.findPreference("sort_key").getSummary());
    }

    @Test
    public void sortRules() {
        int[] legacy = {R.id.sort_name_asc, R.id.sort_name_desc, R.id.sort_size_asc, R.id.sort_size_desc,
                R.id.sort_date_asc, R.id.sort_date_desc};
        Class<?>[] types = {NameComparator.class, SizeComparator.class, DateComparator.class};
        for (int i = 0; i < legacy.length; i++) {
            prefs.edit().putInt("sort", legacy[i]).commit();
            SortPrefsActivity.migrateLegacyPrefs(app);
            // Legacy index i maps to key i/2 and order i%2, and sort is reset to -1; for example,
            // sort_size_desc at i=3 gives "1 1 -1" and SizeComparator.
            assertEquals(i / 2 + " " + i % 2 + " -1", sort() + " " + prefs.getInt("sort", 0));
            assertEquals(types[i / 2], SortPrefsActivity.getComparator(app).getClass());
        }
        FileInfo a = file("a", FileType.Video), b = file("b", FileType.Video), dir = file("c", FileType.Directory);
        prefs.edit().putString("sort_key", "0").putString("sort_order", "0").commit();
        Comparator c = SortPrefsActivity.getComparator(app);
        // Ascending by name with directories first puts a before b and the directory ahead of a.
        assertTrue(c.compare(a, b) < 0 && c.compare(dir, a) < 0);
        prefs.edit().putString("sort_order", "1").putBoolean("sort_directories_first", false).commit();
        c = SortPrefsActivity.getComparator(app);
        // Descending puts a after b, and with directories-first turned off the directory no longer
        // sorts ahead of a.
        assertTrue(c.compare(a, b) > 0 && c.compare(dir, a) > 0);
        prefs.edit().putString("sort_key", "9").commit();
        // An unknown key such as 9 gives no comparator.
        assertNull(SortPrefsActivity.getComparator(app));
    }

    private String sort() {
        return prefs.getString("sort_key", null) + " " + prefs.getString("sort_order", null);
    }

    private static void check(PreferencesActivity screen, String key, boolean on) {
        ((CheckBoxPreference) screen.findPreference(key)).setChecked(on);
    }

    private static FileInfo file(String name, FileType type) {
        FileInfo f = new FileInfo();
        f.setFileName(name);
        f.setFileType(type);
        return f;
    }

    @Test
    public void skinListStoresTheSkinAndMainActivityAppliesIt() throws Exception {
        ActivityController<MainActivity> main = startMain();
        main.pause();
        prefs.edit().putString("skin", "-2").commit();
        SkinListActivity skins = Robolectric.setupActivity(SkinListActivity.class);
        ListView list = (ListView) skins.findViewById(R.id.skin_list);
        assertEquals(4, list.getCount());
        // Skin -2 is checked at position 2 of the 4 entries; tapping position 1 stores -3 and
        // closes the list.
        assertEquals(2, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(1);
        assertEquals("-3", prefs.getString("skin", null));
        assertTrue(skins.isFinishing());
        main.resume();
        MainActivity activity = main.get();
        // After resuming, the tab text and host button use the LIME palette's colours.
        assertEquals(ThemePalette.LIME.tabTextColors, ((TextView) activity.tabHost.getTabWidget().getChildTabViewAt(1))
                .getTextColors());
        assertEquals(ThemePalette.LIME.secondaryTint, ((TextView) activity.findViewById(R.id.host_button)).getTextColors());
    }

    @Test
    public void whatsNewShowsOncePerVersionAndResetsSorting() throws Exception {
        prefs.edit().putString("sort_key", "2").putString("sort_order", "1").commit();
        startMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Confirming the what's-new dialog resets the sort stored before start to key 0 and order
        // 0.
        assertEquals("0 0", sort());
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second MainActivity shows no further dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void infoOpensFilledSetupPagesAndFeedback() {
        InfoActivity info = Robolectric.setupActivity(InfoActivity.class);
        ListView list = (ListView) info.findViewById(R.id.info_list);
        assertEquals(4, list.getCount());
        String[] pages = {"MPC-HC setup", "Tick Listen on port", "VLC setup", "Enable the Web interface"};
        // The first two items open setup pages for MPC-HC and then VLC; each page must contain its
        // key text and no man_ or sc_ text.
        for (int i = 0; i < 2; i++) {
            shadowOf(list).performItemClick(i);
            SetupInstructionsActivity setup = Robolectric.buildActivity(SetupInstructionsActivity.class,
                    shadowOf(info).getNextStartedActivity()).setup().get();
            assertEquals(pages[2 * i], setup.getTitle().toString());
            String html = shadowOf((WebView) setup.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
            assertTrue(html, html.contains(pages[2 * i + 1]) && !html.matches("(?s).*(man_|sc_).*"));
        }
        // Item 2 opens a chooser that wraps an ACTION_SEND intent.
        shadowOf(list).performItemClick(2);
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
