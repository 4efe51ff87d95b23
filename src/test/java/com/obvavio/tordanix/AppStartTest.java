/*
 * Robolectric tests that start MainActivity on a phone and on a large landscape screen. Each runs
 * against a PlayerStandIn on the port it picks, with a host saved and selected for it before the
 * activity exists. start prepares the player, waits until the file-name label and the browser list
 * are filled, writes a PNG of the whole window and returns the activity. Each test then checks the
 * tabs and fragments for its screen and, unless a folder was given, the file name, position and
 * volume set at the player.
 */
package com.obvavio.tordanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TabWidget;
import android.widget.TextView;

import com.obvavio.entities.ConnectionType;
import com.obvavio.tordanix.fragments.BrowserFragment;
import com.obvavio.tordanix.fragments.ControlsFragment;
import com.obvavio.tordanix.fragments.FavoritesFragment;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.player.PlayerStandIn;

/**
 * The app starts as Android starts it (AppController, then MainActivity) against the
 * player stand-in, with a host saved at 127.0.0.1 through the app (MPC on a phone, VLC on a large
 * landscape screen). This is also the README's
 * start command: each test writes a picture of the screen it opened into target/.
 * -Dplayer.folder=DIR serves that folder instead of a made-up one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private PlayerStandIn player;

    @After
    public void stopPlayer() throws Exception {
        TestSupport.stop(player);
    }

    /**
     * picture is the PNG's name under target/. password goes to both the player and the saved
     * host, so the two always agree.
     */
    private MainActivity start(String picture, ConnectionType type, String password) throws Exception {
        String folder = System.getProperty("player.folder");
        File media = folder != null ? new File(folder) : TestSupport.mediaFolder(temp.getRoot());
        player = new PlayerStandIn(password, media);
        int port = player.start(0);
        // When a folder is given, nothing is played and the player's state is left alone, which is
        // why assertShowsThePlayer returns early in that case.
        if (folder == null) {
            player.play(new File(media, "Movies/Alpha.mkv"));
            // the player's own state: 1 min 5 s in, volume 40
            TestSupport.atThePlayer(port, "-1&position=00:01:05");
            TestSupport.atThePlayer(port, "-2&volume=40");
        }
        TestSupport.addAndSelectHost("Test PC", port, type, password);
        // The host is saved and selected first because setupActivity runs the activity through
        // create, start and resume in one call.
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final TextView fileName = (TextView) activity.findViewById(R.id.primary_text);
        // waitUntil polls until the label has text and the file list is visible, so the picture
        // shows a loaded screen rather than an empty one.
        TestSupport.waitUntil(() -> fileName.getText().length() > 0);
        TestSupport.waitUntil(() -> activity.findFragment(BrowserFragment.class).getView()
                .findViewById(R.id.file_list).getVisibility() == View.VISIBLE);
        TestSupport.writePng(activity.getWindow().getDecorView(), new File("target", picture));
        System.out.println("screen written to target/" + picture);
        return activity;
    }

    private void assertShowsThePlayer(MainActivity activity) {
        if (System.getProperty("player.folder") != null) {
            return; // nothing was made to play in a folder of one's own
        }
        // The file-name label is trimmed before comparing, while the position label must match
        // exactly.
        assertEquals("Alpha.mkv", ((TextView) activity.findViewById(R.id.primary_text)).getText().toString().trim());
        assertEquals("00:01:05", ((TextView) activity.findViewById(R.id.secondary_text)).getText().toString());
        assertEquals(40, ((SeekBar) activity.findViewById(R.id.volume_bar)).getProgress());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-mdpi")
    public void opensTheTabsOnAPhone() throws Exception {
        MainActivity activity = start("screen.png", ConnectionType.MPC, "");
        // On the phone all three pages get tabs, and the layout has no controls_container.
        TabWidget tabs = activity.tabHost.getTabWidget();
        assertEquals(3, tabs.getTabCount());
        assertEquals("Controls", ((TextView) tabs.getChildTabViewAt(0)).getText().toString());
        assertEquals("Browser", ((TextView) tabs.getChildTabViewAt(1)).getText().toString());
        assertEquals("Favorites", ((TextView) tabs.getChildTabViewAt(2)).getText().toString());
        assertNotNull(activity.findFragment(FavoritesFragment.class));
        assertShowsThePlayer(activity);
        assertNull(activity.findViewById(R.id.controls_container));
    }

    @Test
    @Config(qualifiers = "large-land")
    public void putsTheControlsBesideThePagerOnALargeLandscapeScreen() throws Exception {
        MainActivity activity = start("screen-large-land.png", ConnectionType.VLC, "secret");
        assertShowsThePlayer(activity);
        // Here only two tabs exist, yet the Controls fragment still has a view because the
        // controls sit beside the pager. The VLC host with a password covers the other connection
        // type.
        assertEquals(2, activity.tabHost.getTabWidget().getTabCount());
        assertNotNull(activity.findFragment(ControlsFragment.class).getView());
        assertNotNull(activity.findFragment(BrowserFragment.class));
        assertNotNull(activity.findViewById(R.id.main_background));
    }
}
