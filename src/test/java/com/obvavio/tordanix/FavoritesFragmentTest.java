/*
 * Tests the Favorites tab: favourites are created from rows in the Browser tab, then listed,
 * opened and deleted. The list is filtered by the selected host's player type and reloaded from
 * FileDatabase after an application restart. start sets up an MPC host on a PlayerStandIn, opens
 * drive C: in the Browser tab, adds each named entry through popup item 1, then shows tab 2 and
 * waits for the count. The helpers find rows by file name and repopulate the ListView shadow
 * first, so the row views exist to be clicked.
 */
package com.obvavio.tordanix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvavio.entities.ConnectionType;
import com.obvavio.tordanix.fragments.BrowserFragment;
import com.obvavio.tordanix.fragments.FavoritesFragment;
import com.tordanix.command.PlayerType;
import com.tordanix.entities.FileInfo;

import data.FileDatabase;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.player.PlayerStandIn;

/** The Favorites tab, with favourites added from the Browser tab of an MPC host. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private PlayerStandIn player;
    private int port;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ListView favorites;

    @After
    public void stopPlayer() throws Exception {
        TestSupport.stop(player);
    }

    /** Opens drive C: in the Browser tab, adds these entries through the long-press popup, then shows the Favorites tab. */
    private void start(String... names) throws Exception {
        player = new PlayerStandIn(null, TestSupport.mediaFolder(temp.getRoot()));
        port = player.start(0);
        TestSupport.addAndSelectHost("PC", port, ConnectionType.MPC, "");
        openApp();
        tab(1);
        ListView browser = list(BrowserFragment.class);
        TestSupport.waitUntil(() -> row(browser, "C:") >= 0);
        click(browser, "C:");
        TestSupport.waitUntil(() -> row(browser, "Music") >= 0);
        for (String name : names) {
            popup(browser, name, 1);
        }
        tab(2);
        TestSupport.waitUntil(() -> favorites.getCount() == names.length);
    }

    private void openApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Tab 2 is shown before the lookup so FavoritesFragment has a view that holds the list.
        tab(2);
        favorites = list(FavoritesFragment.class);
    }

    private void tab(int i) {
        activity.tabHost.getTabWidget().getChildTabViewAt(i).performClick();
        // Idling after the click lets the tab switch and any posted work finish before the next
        // lookup.
        TestSupport.idle();
    }

    /**
     * One helper serves both tabs: file_list in the Browser tab and favorites_list in the
     * Favorites tab.
     */
    private ListView list(Class<?> tab) {
        return (ListView) activity.findFragment(tab).getView().findViewById(
                tab == BrowserFragment.class ? R.id.file_list : R.id.favorites_list);
    }

    private int row(ListView list, String name) {
        // populateItems makes the shadow build child views, so getChildAt works for the index this
        // returns; -1 means no row has that name.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getCount(); i++) {
            if (((FileInfo) list.getItemAtPosition(i)).getFileName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private void click(ListView list, String name) {
        int i = row(list, name);
        // The row index is passed as both position and id.
        list.performItemClick(list.getChildAt(i), i, i);
    }

    private void star(ListView list, String name) {
        list.getChildAt(row(list, name)).findViewById(R.id.favorite_button).performClick();
    }

    /**
     * The item is the popup's child index: in the Browser, 1 adds a favourite; in Favorites, 0
     * opens and 1 deletes, as the tests use them.
     */
    private void popup(ListView list, String name, int item) {
        int i = row(list, name);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(item).performClick();
        TestSupport.idle();
    }

    private int emptyView() {
        return activity.findViewById(R.id.favorites_empty).getVisibility();
    }

    @Test
    public void listsFavouritesAddedInTheBrowserForHostsOfTheirPlayerTypeOnly() throws Exception {
        // Calling start with no names adds nothing, so the empty view starts out visible.
        start();
        assertEquals(View.VISIBLE, emptyView());
        tab(1);
        ListView browser = list(BrowserFragment.class);
        popup(browser, "Music", 1);
        // The star button on a browser row also adds a favourite, making two in all.
        star(browser, "notes.txt");
        tab(2);
        TestSupport.waitUntil(() -> favorites.getCount() == 2);
        assertEquals(View.GONE, emptyView());
        assertEquals(PlayerType.MPC, ((FileInfo) favorites.getItemAtPosition(row(favorites, "notes.txt"))).PlayerType);

        // Selecting a VLC host hides both MPC favourites, while the database still holds 2, so the
        // list is filtered, not deleted.
        TestSupport.addAndSelectHost("VLC PC", port, ConnectionType.VLC, "");
        TestSupport.waitUntil(() -> favorites.getCount() == 0);
        assertEquals(View.VISIBLE, emptyView());
        assertEquals(2, new FileDatabase(activity).countOf());
    }

    @Test
    public void tapOpensAFolderInTheBrowserTabAndPlaysAFile() throws Exception {
        start("Music", "notes.txt");
        // Tapping a file plays it, while tapping a folder switches to tab 1 and lists the folder's
        // contents.
        click(favorites, "notes.txt");
        TestSupport.waitUntil(() -> "notes.txt".equals(player.getCurrentFile()));
        click(favorites, "Music");
        assertEquals(1, activity.tabHost.getCurrentTab());
        TestSupport.waitUntil(() -> row(list(BrowserFragment.class), "song.mp3") >= 0);
    }

    @Test
    public void longPressOpensOrDeletesAndTheStarRemoves() throws Exception {
        start("Music", "notes.txt");
        popup(favorites, "notes.txt", 0);
        TestSupport.waitUntil(() -> "notes.txt".equals(player.getCurrentFile()));
        popup(favorites, "Music", 1);
        assertEquals(-1, row(favorites, "Music"));
        FileDatabase database = new FileDatabase(activity);
        assertEquals(1, database.countOf());
        // The star on a favourites row removes that entry from both the list and the database.
        star(favorites, "notes.txt");
        TestSupport.waitUntil(() -> favorites.getCount() == 0);
        assertEquals(View.VISIBLE, emptyView());
        assertEquals(0, database.countOf());
    }

    @Test
    public void favouritesSurviveARestart() throws Exception {
        start("Music");
        // Destroying the activity and rerunning Application.onCreate acts as a restart, so the
        // favourite can only come back from the database.
        controller.pause().stop().destroy();
        RuntimeEnvironment.getApplication().onCreate();
        openApp();
        TestSupport.waitUntil(() -> favorites.getCount() == 1);
        assertEquals("Music", ((FileInfo) favorites.getItemAtPosition(0)).getFileName());
    }
}
