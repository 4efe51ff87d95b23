/*
 * Drives MainActivity's controls under Robolectric against a PlayerStandIn HTTP server that serves
 * a temporary media folder. It checks that the on-screen status mirrors the player, and that each
 * button, hardware key and seek bar drag causes the matching change in the player. Every test
 * calls open first: it starts the player on a free port, plays Alpha.mkv, saves and selects a host
 * for that port, builds the activity and waits for the title to appear. Player-side checks use
 * await because commands arrive in the background, while pollUntil also advances the main looper
 * so periodic status refreshes run.
 */
package com.obvavio.tordanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvavio.entities.ConnectionType;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.player.PlayerStandIn;

/** The Controls tab of MainActivity against the player stand-in, MPC and VLC hosts. */
@RunWith(RobolectricTestRunner.class)
public class ControlsFragmentTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Created fresh by open in each test and stopped by stopPlayer, so no server outlives its
     * test.
     */
    private PlayerStandIn player;
    /**
     * Root of the served folder, so tests can point the player at files by relative path, such as
     * Movies/beta.AVI.
     */
    private File media;
    /**
     * Kept from the first start so a test can stop the player and start it again on the same
     * address the saved host points to.
     */
    private int port;
    private MainActivity activity;

    @After
    public void stopPlayer() throws Exception {
        TestSupport.stop(player);
    }

    /**
     * The host is saved and selected before the activity is built, so the activity starts against
     * this player. Passing 0 to start lets the server pick any free port, and the port it returns
     * is the one the host records.
     */
    private void open(String name, ConnectionType type, String password) throws Exception {
        media = TestSupport.mediaFolder(temp.getRoot());
        player = new PlayerStandIn(password, media);
        port = player.start(0);
        player.play(new File(media, "Movies/Alpha.mkv"));
        TestSupport.addAndSelectHost(name, port, type, password);
        activity = Robolectric.setupActivity(MainActivity.class);
        // Returns only once a status reply has been shown, so every test begins with Alpha.mkv on
        // screen.
        await(() -> text(R.id.primary_text).equals("Alpha.mkv"));
    }

    /**
     * Trimmed so that labels padded with spaces still compare equal to plain strings.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    private SeekBar bar(int id) {
        return (SeekBar) activity.findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Only retries the condition and never advances the main looper, so it suits changes made by
     * background requests, not by delayed UI work.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        TestSupport.waitUntil(condition);
    }

    /** Lets the 1 s status polling run until the condition holds. */
    private static void pollUntil(Callable<Boolean> condition) throws Exception {
        await(() -> {
            // Each retry moves the main looper's clock on by a second, so anything posted to run
            // within that time executes before the condition is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.call();
        });
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Brackets setProgress with the start and stop tracking callbacks, as a finger drag would, so
     * a listener that acts on stop tracking sees the final value, for example 345.
     */
    private void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void statusFollowsThePlayerAndPollingOutlivesAFailure() throws Exception {
        open("Test PC", ConnectionType.MPC, "");
        assertEquals("Test PC", text(R.id.host_button));
        // Alpha.mkv lasts 350 seconds, which shows as 00:05:50 and also becomes the seek bar
        // maximum, so bar progress counts seconds.
        assertEquals("00:05:50", text(R.id.tertiary_text));
        assertEquals(350, bar(R.id.seek_bar).getMax());
        assertEquals(100, bar(R.id.volume_bar).getProgress());
        assertTrue(activity.findViewById(R.id.play_pause).isSelected());
        // The file changes on the player side only, so the new title can appear only through
        // polling.
        player.play(new File(media, "Movies/beta.AVI"));
        pollUntil(() -> text(R.id.primary_text).equals("beta.AVI"));
        assertEquals("00:02:00", text(R.id.tertiary_text));
        // With the server down, polls fail, and the UI clears the title and shows --:--:-- instead
        // of keeping stale values.
        TestSupport.stop(player);
        pollUntil(() -> text(R.id.secondary_text).equals("--:--:--"));
        assertEquals("", text(R.id.primary_text));
        // Bringing the server back on the same port and seeing the title return shows that polling
        // continued through the failures.
        player.start(port);
        pollUntil(() -> text(R.id.primary_text).equals("beta.AVI"));
    }

    @Test
    public void playbackButtonsAndSeekBarMoveThePlayer() throws Exception {
        open("Test PC", ConnectionType.MPC, "");
        click(R.id.play_pause);
        assertEquals("Pause", toast());
        await(() -> player.getState().equals(PlayerStandIn.PAUSED));
        assertFalse(activity.findViewById(R.id.play_pause).isSelected());
        click(R.id.play_pause);
        assertEquals("Play", toast());
        await(() -> player.getState().equals(PlayerStandIn.PLAYING));
        click(R.id.next);
        assertEquals("Next file", toast());
        await(() -> "beta.AVI".equals(player.getCurrentFile()));
        click(R.id.previous);
        assertEquals("Previous file", toast());
        await(() -> "Alpha.mkv".equals(player.getCurrentFile()));
        click(R.id.rewind);
        // Rewind is checked through the raw request the player logged; here it asks for position
        // 00:00:00.
        await(() -> player.getRequests().contains("GET /command.html?wm_command=-1&position=00:00:00"));
        click(R.id.forward);
        // Forward moves 10 seconds, from 0 to 10, shown as 00:00:10.
        await(() -> player.getPosition() == 10);
        assertEquals("00:00:10", text(R.id.secondary_text));
        // Dragging to 345 seeks to 345 s, which polling then shows as 00:05:45.
        drag(bar(R.id.seek_bar), 345);
        await(() -> player.getPosition() == 345);
        pollUntil(() -> text(R.id.secondary_text).equals("00:05:45"));
        // From 345 s, a 10 s jump would pass the 350 s end, and the request asks for 00:05:50, the
        // file's length.
        click(R.id.forward);
        await(() -> player.getRequests().contains("GET /command.html?wm_command=-1&position=00:05:50"));
    }

    @Test
    public void volumeButtonsKeysAndBarSetThePlayersVolume() throws Exception {
        open("Test PC", ConnectionType.MPC, "");
        // Each button press or hardware key moves the volume by 10 from the starting 100, giving
        // 90, 80, 90 and 100, while the bar drag sets an absolute 40.
        click(R.id.volume_down);
        await(() -> player.getVolume() == 90);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        await(() -> player.getVolume() == 80);
        click(R.id.volume_up);
        await(() -> player.getVolume() == 90);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        await(() -> player.getVolume() == 100);
        drag(bar(R.id.volume_bar), 40);
        await(() -> player.getVolume() == 40);
    }

    @Test
    public void trackSubtitleAndScreenButtonsReachThePlayer() throws Exception {
        open("Test PC", ConnectionType.MPC, "");
        click(R.id.fullscreen);
        assertEquals("Fullscreen", toast());
        await(player::isFullscreen);
        click(R.id.audio_track);
        assertEquals("Next audio track", toast());
        await(() -> player.getAudioTrack() == 1);
        click(R.id.subtitle);
        assertEquals("Next subtitle", toast());
        await(() -> player.getSubtitleTrack() == 1);
        // A long press on the subtitle button toggles visibility instead of stepping to the next
        // track.
        activity.findViewById(R.id.subtitle).performLongClick();
        assertEquals("Subtitles on/off", toast());
        await(() -> !player.isSubtitlesVisible());
        click(R.id.sub_delay_minus);
        assertEquals("Subtitle delay -", toast());
        // Delay steps are 100 each way, so one minus and one plus bring it back to 0.
        await(() -> player.getSubtitleDelay() == -100);
        click(R.id.sub_delay_plus);
        assertEquals("Subtitle delay +", toast());
        await(() -> player.getSubtitleDelay() == 0);
        click(R.id.source_level);
        assertEquals("Source level", toast());
        await(() -> player.getSourceLevelToggles() == 1);
    }

    @Test
    public void afterPlaybackMenuSendsTheChosenAction() throws Exception {
        open("Test PC", ConnectionType.MPC, "");
        click(R.id.after_playback);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Of the 11 entries, item 2 is recorded by the player as Once:Standby and item 7 as
        // EveryTime:Shutdown.
        assertEquals(11, dialog.getListView().getCount());
        assertEquals("Standby", dialog.getListView().getItemAtPosition(2));
        assertEquals("Shutdown", dialog.getListView().getItemAtPosition(7));
        shadowOf(dialog).clickOnItem(2);
        await(() -> "Once:Standby".equals(player.getAfterPlayback()));
        click(R.id.after_playback);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(7);
        await(() -> "EveryTime:Shutdown".equals(player.getAfterPlayback()));
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        open("Test PC", ConnectionType.MPC, "");
        int[] buttons = {R.id.screenshot, R.id.preferences_button, R.id.info_button, R.id.host_button};
        Class<?>[] screens = {CaptureScreenshotActivity.class, PreferencesActivity.class, InfoActivity.class,
                HostsActivity.class};
        // The buttons and screens arrays are parallel, so each click must queue exactly the
        // activity at the same index.
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void vlcHostIsControlledWithItsPasswordAndDisablesMpcOnlyButtons() throws Exception {
        open("", ConnectionType.VLC, "secret");
        assertEquals("127.0.0.1", text(R.id.host_button));
        assertEquals("00:05:50", text(R.id.tertiary_text));
        assertEquals(100, bar(R.id.volume_bar).getProgress());
        // Screenshot, after-playback, subtitle delay and source level are turned off for this host
        // type.
        assertFalse(activity.findViewById(R.id.screenshot).isEnabled());
        assertFalse(activity.findViewById(R.id.after_playback).isEnabled());
        assertFalse(activity.findViewById(R.id.sub_delay_minus).isEnabled());
        assertFalse(activity.findViewById(R.id.sub_delay_plus).isEnabled());
        assertFalse(activity.findViewById(R.id.source_level).isEnabled());
        click(R.id.play_pause);
        await(() -> player.getState().equals(PlayerStandIn.PAUSED));
        click(R.id.next);
        await(() -> "beta.AVI".equals(player.getCurrentFile()));
        click(R.id.fullscreen);
        await(player::isFullscreen);
        click(R.id.audio_track);
        await(() -> player.getAudioTrack() == 1);
        click(R.id.subtitle);
        await(() -> player.getSubtitleTrack() == 1);
        click(R.id.volume_down);
        await(() -> player.getVolume() == 90);
        drag(bar(R.id.volume_bar), 50);
        await(() -> player.getVolume() == 50);
        drag(bar(R.id.seek_bar), 30);
        await(() -> player.getPosition() == 30);
        // Waiting for a status refresh before reading the bar shows that a later poll keeps the
        // dragged volume of 50.
        pollUntil(() -> text(R.id.primary_text).equals("beta.AVI"));
        assertEquals(50, bar(R.id.volume_bar).getProgress());
    }
}
