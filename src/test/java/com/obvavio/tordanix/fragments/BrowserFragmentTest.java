package com.obvavio.tordanix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvavio.entities.ConnectionType;
import com.obvavio.layouts.FileLayout;
import com.obvavio.tordanix.AppController;
import com.obvavio.tordanix.MainActivity;
import com.obvavio.tordanix.R;
import com.obvavio.tordanix.SortPrefsActivity;
import com.obvavio.tordanix.TestSupport;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import data.FileDatabase;

import stub.player.PlayerStandIn;

/**
 * The Browser tab of MainActivity against the player stand-in, for an MPC and a VLC host.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class BrowserFragmentTest {
    /**
     * The name pattern labels each run with its connection type.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> types() {
        // Each row becomes the single constructor argument for one run of every test.
        return Arrays.asList(new Object[][] {{ConnectionType.MPC}, {ConnectionType.VLC}});
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final ConnectionType type;
    private PlayerStandIn player;
    private ActivityController<MainActivity> controller;
    private BrowserFragment browser;
    private int port;
    /**
     * The root listing as observed with the default sort: folders first, then files, each by name,
     * with case ignored (clip.MKV sorts before notes.txt).
     */
    private static final List<String> MEDIA =
            Arrays.asList("Empty", "Movies", "Music", "clip.MKV", "notes.txt", "photo.jpg");

    public BrowserFragmentTest(ConnectionType type) {
        this.type = type;
    }

    @Before
    public void openBrowserTab() throws Exception {
        // Files are written before the folder times are set, because writing song.mp3 into Music
        // changes Music's own modification time.
        TestSupport.file(temp.getRoot(), "Movies/Alpha.mkv", 350000, 30);
        TestSupport.file(temp.getRoot(), "Movies/beta.AVI", 120000, 40);
        TestSupport.file(temp.getRoot(), "Music/song.mp3", 50000, 20);
        TestSupport.file(temp.getRoot(), "clip.MKV", 900000, 50);
        TestSupport.file(temp.getRoot(), "photo.jpg", 8000, 10);
        TestSupport.file(temp.getRoot(), "notes.txt", 100, 60);
        // Size -1 makes or restamps a folder. Done last, so the folders keep minutes 5, 25 and 45,
        // which the date sort test relies on.
        TestSupport.file(temp.getRoot(), "Empty", -1, 5);
        TestSupport.file(temp.getRoot(), "Music", -1, 25);
        TestSupport.file(temp.getRoot(), "Movies", -1, 45);
        player = new PlayerStandIn(null, temp.getRoot());
        port = player.start(0);
        addAndSelectHost(type, port);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.selectTab(activity.getString(R.string.tab_browser));
        browser = (BrowserFragment) activity.findFragment(BrowserFragment.class);
        // Waits for the first listing of the root.
        waitLoaded();
    }

    @After
    public void stopPlayer() throws Exception {
        // Goes through TestSupport.stop, so no request is left hanging open on a stopping server.
        TestSupport.stop(player);
    }

    @Test
    public void listsTheRootOpensFoldersAndGoesUp() throws Exception {
        // MPC lists the drive C: first and must step into it to reach the media.
        if (type == ConnectionType.MPC) {
            assertEquals(Arrays.asList("C:"), names());
            assertTrue(browser.getFileAdapter().getItem(0).IsHDD);
            open("C:");
        } else {
            assertEquals("file:///", browser.currentFolder.getURL());
        }
        // History depth at the media root, used to check that closing returns to it and that a
        // reload adds one entry.
        int depth = browser.history.size();
        assertEquals(MEDIA, names());
        open("Movies");
        assertEquals(Arrays.asList("Alpha.mkv", "beta.AVI"), names());
        // The close button goes back up to the media root, with history back to the same depth.
        browser.searchBar.closeButton.performClick();
        waitLoaded();
        assertEquals(MEDIA, names());
        assertEquals(depth, browser.history.size());
        open("Movies");
        // The action button reloads Movies. As asserted next, this pushes one more history entry.
        browser.searchBar.actionButton.performClick();
        waitLoaded();
        assertEquals(depth + 1, browser.history.size());
        // key() returns true when the activity handled Back.
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        waitLoaded();
        assertEquals(MEDIA, names());
        if (type == ConnectionType.MPC) {
            assertTrue(key(KeyEvent.KEYCODE_BACK));
            waitLoaded();
            assertEquals(Arrays.asList("C:"), names());
        }
        // After backing out to the start, history holds only the root entry.
        assertEquals(1, browser.history.size());
    }

    @Test
    public void playsATappedFileAndKeepsTheList() throws Exception {
        openMedia();
        open("Movies");
        open("beta.AVI");
        assertEquals("beta.AVI", player.getCurrentFile());
        assertEquals(PlayerStandIn.PLAYING, player.getState());
        assertEquals(Arrays.asList("Alpha.mkv", "beta.AVI"), names());
        // Reload lists the folder again and doesn't play the file once more.
        browser.searchBar.actionButton.performClick();
        waitLoaded();
        assertEquals(Arrays.asList("Alpha.mkv", "beta.AVI"), names());
        // Exactly one request names beta.AVI (the play). Two requests name Movies without it: the
        // first open and the reload. This shows the reload did not replay the file.
        List<String> requests = player.getRequests();
        assertEquals(1, requests.stream().filter(r -> r.contains("beta.AVI")).count());
        assertEquals(2, requests.stream().filter(r -> r.contains("Movies") && !r.contains("beta.AVI")).count());
    }

    @Test
    public void searchFiltersHighlightsClearsAndCloses() throws Exception {
        openMedia();
        assertTrue(key(KeyEvent.KEYCODE_SEARCH));
        assertTrue(browser.searchBar.isExpanded());
        // The filter ignores case: "mkV" matches only clip.MKV, since Alpha.mkv sits inside
        // Movies.
        browser.searchBar.editText.setText("mkV");
        assertEquals(Arrays.asList("clip.MKV"), names());
        Spanned name = (Spanned) ((TextView) row(0).findViewById(R.id.file_name)).getText();
        // In "clip.MKV" the characters c, l, i, p and the dot take indexes 0 to 4, so the
        // highlight of "MKV" starts at 5.
        assertEquals(5, name.getSpanStart(name.getSpans(0, 8, BackgroundColorSpan.class)[0]));
        browser.searchBar.editText.setText("zzz");
        assertEquals("No matches", browser.statusText.getText().toString());
        browser.searchBar.clearButton.performClick();
        assertEquals(MEDIA, names());
        browser.searchBar.editText.setText("o");
        // Back is sent pre-IME to the fragment's view, as while typing. The looper clock then
        // moves one second ahead so any delayed work from the press runs.
        browser.getView().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(browser.searchBar.isExpanded());
        // Collapsing the bar also drops the "o" filter.
        assertEquals(MEDIA, names());
        browser.searchBar.openButton.performClick();
        assertTrue(browser.searchBar.isExpanded());
        open("Empty");
        assertEquals("This folder is empty", browser.statusText.getText().toString());
    }

    @Test
    public void sortsFromSortPrefsAndHidesGenericFiles() throws Exception {
        openMedia();
        browser.searchBar.menuButton.performClick();
        // The menu button starts SortPrefsActivity, which is built from that intent so its
        // preference changes reach the browser.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        PreferenceActivity sort = Robolectric.buildActivity(SortPrefsActivity.class, intent).setup().get();
        ListPreference key = (ListPreference) sort.findPreference(sort.getString(R.string.pref_sort_key));
        // Value "1" orders by size: folders first, then notes.txt (100), photo.jpg (8000),
        // clip.MKV (900000).
        key.setValue("1");
        assertEquals(Arrays.asList("Empty", "Movies", "Music", "notes.txt", "photo.jpg", "clip.MKV"), names());
        ((ListPreference) sort.findPreference(sort.getString(R.string.pref_sort_order))).setValue("1");
        ((CheckBoxPreference) sort.findPreference(sort.getString(R.string.pref_sort_directories_first))).setChecked(false);
        // Key "2" orders by date, with descending order and folders-first off. Files come out
        // first, newest first: notes 60, clip 50, photo 10. The folders follow: Movies 45, Music
        // 25, Empty 5.
        key.setValue("2");
        List<String> byDate = Arrays.asList("notes.txt", "clip.MKV", "photo.jpg", "Movies", "Music", "Empty");
        assertEquals(byDate, names());
        browser.searchBar.editText.setText("o");
        browser.searchBar.editText.setText("");
        // Setting and then clearing a filter gives back the sorted order, not the raw listing
        // order.
        assertEquals(byDate, names());
        // The preference is written straight to shared preferences; the browser still picks it up.
        // notes.txt is hidden as generic, while the image photo.jpg stays.
        PreferenceManager.getDefaultSharedPreferences(sort).edit()
                .putBoolean(sort.getString(R.string.pref_hide_generic_files), true).commit();
        assertEquals(Arrays.asList("clip.MKV", "photo.jpg", "Movies", "Music", "Empty"), names());
    }

    @Test
    public void addsFavouritesFromThePopupAndTheStar() throws Exception {
        openMedia();
        // The index is taken before the popup, since favouriting does not reorder the list.
        int clip = names().indexOf("clip.MKV");
        ViewGroup popup = longPress("clip.MKV");
        assertEquals("Open", ((TextView) popup.getChildAt(0)).getText().toString());
        assertEquals("Add to favourites", ((TextView) popup.getChildAt(1)).getText().toString());
        // The second popup item adds the file to FileDatabase under its URL, which findByUrl then
        // finds once.
        popup.getChildAt(1).performClick();
        FileDatabase favourites = new FileDatabase(RuntimeEnvironment.getApplication());
        assertEquals(1, favourites.findByUrl(browser.getFileAdapter().getItem(clip).getURL()).size());
        // Rebinding makes the rows read their favourite state again. That happens off the test
        // thread, hence waitUntil.
        browser.getFileAdapter().notifyDataSetChanged();
        TestSupport.waitUntil(() -> ((FileLayout) row(clip)).isFavorite());
        FileLayout photo = (FileLayout) row(names().indexOf("photo.jpg"));
        String url = photo.getFileInfo().getURL();
        // The star toggles: the first click adds the favourite, the second removes it.
        photo.favoriteButton.performClick();
        TestSupport.waitUntil(() -> favourites.findByUrl(url).size() == 1);
        photo.favoriteButton.performClick();
        TestSupport.waitUntil(() -> favourites.findByUrl(url).size() == 0);
        // "Open" from a folder's popup navigates into it, like a tap.
        longPress("Movies").getChildAt(0).performClick();
        waitLoaded();
        assertEquals(Arrays.asList("Alpha.mkv", "beta.AVI"), names());
    }

    @Test
    public void resetsOnAHostChangeAndListsTheNewRoot() throws Exception {
        openMedia();
        browser.listView.performItemClick(null, 0, 0); // "Empty" may still be loading at the change
        addAndSelectHost(type == ConnectionType.MPC ? ConnectionType.VLC : ConnectionType.MPC, port);
        // The host change clears the adapter and history right away, before any new listing.
        assertEquals(0, browser.getFileAdapter().getCount());
        assertTrue(browser.history.isEmpty());
        // Pausing and resuming makes the tab list the new host's root.
        controller.pause().resume();
        waitLoaded();
        // Types are swapped: a test that began as MPC now sees VLC's media root directly, and the
        // reverse.
        assertEquals(type == ConnectionType.MPC ? MEDIA : Arrays.asList("C:"), names());
        assertEquals(1, browser.history.size());
    }

    @Test
    public void tabsOfAClosedScreenNoLongerFollowHostChangesOrSettings() throws Exception {
        openMedia();
        List<String> shown = names();
        TextView hostButton = (TextView) controller.get().findViewById(R.id.host_button);
        // Once the screen is destroyed, its browser and host button must ignore the preference and
        // host changes below.
        controller.pause().stop().destroy();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(
                RuntimeEnvironment.getApplication().getString(R.string.pref_hide_generic_files), true).commit();
        TestSupport.addAndSelectHost("Other PC", port, type, "");
        assertEquals(shown, names());
        // The button still shows the old address rather than the new host named "Other PC".
        assertEquals("127.0.0.1", hostButton.getText().toString());
    }

    @Test
    public void showsTheErrorDialogWhileResumed() throws Exception {
        // Binding port 0 and closing it at once gives a port with nothing listening, so every
        // request to it fails.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        addAndSelectHost(type, socket.getLocalPort());
        controller.pause().resume();
        waitLoaded();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("An error occurred", shadowOf(dialog).getTitle().toString());
        // Counts the dialogs shown so far; a failing reload while paused must add none.
        int shown = ShadowDialog.getShownDialogs().size();
        controller.pause();
        browser.searchBar.actionButton.performClick();
        waitLoaded();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    private boolean key(int code) {
        // Sends the key to the activity as a key press and returns whether it was handled.
        return controller.get().onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    private void openMedia() throws Exception {
        if (type == ConnectionType.MPC) {
            open("C:");
        }
    }

    private void open(String name) throws Exception {
        // The name must be listed; otherwise indexOf gives -1 and the click goes to position -1.
        int position = names().indexOf(name);
        browser.listView.performItemClick(null, position, position);
        waitLoaded();
    }

    private ViewGroup longPress(String name) {
        int position = names().indexOf(name);
        // Calls the long-click listener directly with a real row view, then reads the popup that
        // the listener opened as the app's latest popup window.
        browser.listView.getOnItemLongClickListener().onItemLongClick(browser.listView, row(position), position, position);
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void waitLoaded() throws Exception {
        // A null pendingRequest means no listing is in flight and the adapter holds the latest
        // result.
        TestSupport.waitUntil(() -> browser.pendingRequest == null);
    }

    private View row(int position) {
        // Makes the ListView build its child rows so getChildAt can return them.
        shadowOf(browser.listView).populateItems();
        return browser.listView.getChildAt(position);
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < browser.getFileAdapter().getCount(); i++) {
            names.add(browser.getFileAdapter().getItem(i).getFileName());
        }
        return names;
    }

    private void addAndSelectHost(ConnectionType type, int port) {
        // The host gets an empty name; only its address is checked.
        TestSupport.addAndSelectHost("", port, type, "");
        assertEquals("127.0.0.1", AppController.getInstance().getHost().host);
    }
}
