/*
 * Robolectric tests for the parts that work without the activity in front: the notification, the
 * two widget providers, PlayerService, phone-call handling and DrawableContentProvider.
 * startPlayer serves a media folder through a PlayerStandIn, saves and selects a host for it and
 * plays Alpha.mkv. press clicks a button, then does Android's part by starting PlayerService with
 * each intent the click produced and waiting until its task list is empty. As a result, every
 * assertion after a press sees the command already handled.
 */
package com.obvavio.tordanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.obvavio.entities.ConnectionType;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import stub.player.PlayerStandIn;

/**
 * The notification's and the widgets' buttons run through PlayerService, status broadcasts
 * reach the widgets, phone calls pause the player, and DrawableContentProvider serves PNGs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundTest.WidgetService.class)
public class BackgroundTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private PlayerStandIn player;
    /**
     * Null until the first press that starts the service. It is then built once from that intent
     * and reused, so later presses reach the same instance and its tasks list.
     */
    private ServiceController<PlayerService> service;
    private int startId;
    private int port;

    /** Android's widget service: an update for a provider reaches each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetService extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Turns a provider-wide update into per-widget updates. It looks up the provider's
            // widget ids and calls the overload that takes them, so widgets made with createWidget
            // receive whatever is sent for their provider's ComponentName.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @After
    public void stopPlayer() throws Exception {
        // player stays null in tests that never call startPlayer, such as
        // providerServesADrawableAsAPng.
        if (player != null) {
            TestSupport.stop(player);
        }
    }

    private void startPlayer() throws Exception {
        startPlayer(ConnectionType.MPC, "");
    }

    private void startPlayer(ConnectionType type, String password) throws Exception {
        File media = TestSupport.mediaFolder(temp.getRoot());
        player = new PlayerStandIn(password, media);
        port = player.start(0);
        TestSupport.addAndSelectHost("PC", port, type, password);
        player.play(new File(media, "Movies/Alpha.mkv"));
    }

    /** Clicks a view, then runs the service for each start the receivers made, as Android does. */
    private void press(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        TestSupport.idle();
        Intent intent;
        // The loop drains every service start recorded since the previous press, so when a click
        // starts the service several times, each start runs in order.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(PlayerService.class, intent).create();
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        // press needs at least one service start in the test, because service is read here.
        // Waiting for an empty tasks list is what makes press synchronous.
        TestSupport.waitUntil(() -> service.get().tasks.isEmpty());
    }

    private View widget(Class<? extends WidgetProvider> provider, int layout) {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Each call creates another widget id for the provider and returns the view the shadow
        // holds for that id.
        return widgets.getViewFor(widgets.createWidget(provider, layout));
    }

    private static String title(View root) {
        return ((TextView) root.findViewById(R.id.title_text)).getText().toString();
    }

    private static int icon(View root) {
        // Compares the drawable by the resource id it was created from, so ic_play and ic_pause
        // can be told apart.
        return shadowOf(((ImageView) root.findViewById(R.id.play_pause)).getDrawable()).getCreatedFromResId();
    }

    private Notification shownNotification() {
        // The notification is looked up by this fixed id. The result is null when no notification
        // with that id is shown, which the notification preference test relies on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(436792164);
    }

    private View notification() {
        // Applying the RemoteViews to a fresh FrameLayout parent yields real views whose buttons
        // can be clicked. Each call inflates them anew.
        return shownNotification().contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void notificationAndWidgetButtonsReachAnMpcPlayer() throws Exception {
        // jump is the seek step for the player type: 5 for MPC and 10 for VLC.
        buttonsReachThePlayer(ConnectionType.MPC, "", 5);
        // 100 + 10 is sent as 100.
        assertEquals(2, player.getRequests().stream().filter(r -> r.endsWith("&volume=100")).count());
    }

    @Test
    public void notificationAndWidgetButtonsReachAVlcPlayerWithItsPassword() throws Exception {
        buttonsReachThePlayer(ConnectionType.VLC, "secret", 10);
    }

    private void buttonsReachThePlayer(ConnectionType type, String password, int jump) throws Exception {
        startPlayer(type, password);
        Robolectric.setupActivity(MainActivity.class);
        View notification = notification();
        press(notification, R.id.play_pause);
        assertEquals(PlayerStandIn.PAUSED, player.getState());
        // Volume moves in steps of 10. Here 100 becomes 90; two volume_up presses later give 100
        // and then 110, which is sent as 100 again. That is why the MPC test counts two volume=100
        // requests.
        press(notification, R.id.volume_down);
        assertEquals(90, player.getVolume());
        press(notification, R.id.next);
        assertEquals("beta.AVI", player.getCurrentFile());
        // The position is put at 60 s at the player itself, so rewind starts from a known value:
        // 60 - 5 = 55 for MPC, and 60 - 10 = 50 for VLC.
        TestSupport.atThePlayer(port, "-1&position=00:01:00");
        press(notification, R.id.rewind);
        assertEquals(60 - jump, player.getPosition());

        View widget = widget(WidgetProvider4_1.class, R.layout.widget_compact);
        press(widget, R.id.play_pause);
        assertEquals(PlayerStandIn.PLAYING, player.getState());
        press(widget, R.id.volume_up);
        press(widget, R.id.volume_up);
        assertEquals(100, player.getVolume());
        press(widget, R.id.previous);
        // previous goes back from beta.AVI to Alpha.mkv, and forward then lands at jump seconds,
        // so the file is back at 0 before forward.
        assertEquals("Alpha.mkv", player.getCurrentFile());
        press(widget, R.id.forward);
        assertEquals(jump, player.getPosition());
    }

    @Test
    public void serviceUsesTheSelectedHostFollowsChangesAndStopsWhenIdle() throws Exception {
        startPlayer();
        View widget = widget(WidgetProvider.class, R.layout.widget);
        press(widget, R.id.next);
        assertEquals("beta.AVI", player.getCurrentFile());

        PlayerStandIn vlc = new PlayerStandIn("secret", temp.getRoot());
        try {
            // Selecting this host while the service runs shows that the service reads the selected
            // host anew. The next two presses reach vlc, while the first player stays on beta.AVI.
            TestSupport.addAndSelectHost("VLC", vlc.start(0), ConnectionType.VLC, "secret");
            vlc.play(new File(temp.getRoot(), "Movies/beta.AVI"));
            press(widget, R.id.previous);
            press(widget, R.id.volume_down);
            assertEquals("Alpha.mkv", vlc.getCurrentFile());
            assertEquals(90, vlc.getVolume());
            assertEquals("beta.AVI", player.getCurrentFile());
        } finally {
            // @After stops only player, so this second player is stopped here even when an
            // assertion fails.
            TestSupport.stop(vlc);
        }
        // The two idles bracket the service's idle timeout: after 2900 ms of looper time it is
        // still running, and after 100 ms more it has stopped itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void statusBroadcastsUpdateTheWidgetsAndTheNotification() throws Exception {
        startPlayer();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // As Android does: a widget is rebuilt from the last view set that its provider sent.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // Both widgets exist before MainActivity starts, so their titles and icons can only come
        // from later updates.
        int large = widgets.createWidget(WidgetProvider.class, R.layout.widget);
        int compact = widgets.createWidget(WidgetProvider4_1.class, R.layout.widget_compact);
        Robolectric.setupActivity(MainActivity.class);
        // Only the large widget is waited on. The compact widget and the notification are asserted
        // at once, so they must be updated no later than the large one.
        TestSupport.waitUntil(() -> title(widgets.getViewFor(large)).equals("Alpha.mkv"));
        assertEquals("Alpha.mkv", title(widgets.getViewFor(compact)));
        assertEquals(R.drawable.ic_pause, icon(widgets.getViewFor(compact)));
        assertEquals("Alpha.mkv", title(notification()));
        assertEquals(R.drawable.ic_pause, icon(notification()));

        // getViewFor is called anew after every update because the shadow rebuilds the views, so
        // an earlier reference would be stale.
        press(widgets.getViewFor(compact), R.id.play_pause);
        assertEquals(PlayerStandIn.PAUSED, player.getState());
        assertEquals(R.drawable.ic_play, icon(widgets.getViewFor(large)));
        assertEquals(R.drawable.ic_play, icon(widgets.getViewFor(compact)));
        press(widgets.getViewFor(large), R.id.next);
        assertEquals("beta.AVI", player.getCurrentFile());
    }

    @Test
    public void notificationPreferenceRemovesAndRestoresTheNotification() throws Exception {
        startPlayer();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView fileName = (TextView) activity.findViewById(R.id.primary_text);
        TestSupport.waitUntil(() -> fileName.getText().toString().trim().equals("Alpha.mkv"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String key = app.getString(R.string.pref_notification);
        // commit writes synchronously. The notification comes back right after the second commit,
        // with no wait.
        prefs.edit().putBoolean(key, false).commit();
        // The file is changed at the player, the looper idles for 1 s, and the test waits for the
        // label to show beta.AVI. This proves a status update ran while the preference was off,
        // yet no notification was shown.
        player.play(new File(temp.getRoot(), "Movies/beta.AVI"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitUntil(() -> fileName.getText().toString().trim().equals("beta.AVI"));
        assertNull(shownNotification());
        prefs.edit().putBoolean(key, true).commit();
        assertNotNull(shownNotification());
    }

    @Test
    public void phoneCallsPauseAndResumeOnlyWhenThePreferencesAreOn() throws Exception {
        startPlayer();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // Neither call preference is set yet, so this ring and hang-up must send the player
        // nothing.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean(app.getString(R.string.pref_pause_on_call), true).commit();
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        TestSupport.waitUntil(() -> PlayerStandIn.PAUSED.equals(player.getState()));
        prefs.edit().putBoolean(app.getString(R.string.pref_resume_after_call), true).commit();
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        TestSupport.waitUntil(() -> PlayerStandIn.PLAYING.equals(player.getState()));
        // Tasks run one after another, so a command sent while a preference was off came first.
        assertEquals(2, player.getRequests().stream().filter(r -> r.contains("wm_command=")).count());
    }

    @Test
    public void aRingingPhoneLeavesAPausedVlcPlayerPausedAndTheCallsEndPlaysIt() throws Exception {
        startPlayer(ConnectionType.VLC, "secret");
        TestSupport.atThePlayer(port, "888"); // the user pauses at the player
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_pause_on_call), true)
                .putBoolean(app.getString(R.string.pref_resume_after_call), true).commit();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // The player is already paused, so the test waits for the app's pl_ request and lets
        // outstanding requests finish. Only then does it check that the state is still PAUSED.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        TestSupport.waitUntil(() -> player.getRequests().stream().anyMatch(r -> r.contains("command=pl_")));
        TestSupport.awaitRequests();
        assertEquals(PlayerStandIn.PAUSED, player.getState());
        // resume_after_call still plays the player when the call ends, even though the app did not
        // pause it.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        TestSupport.waitUntil(() -> PlayerStandIn.PLAYING.equals(player.getState()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void providerServesADrawableAsAPng() throws Exception {
        Uri uri = Uri.parse("content://com.obvavio.tordanix.drawables/" + R.drawable.ic_play);
        byte[] png = read(uri);
        // Bytes 1 to 3 of a PNG file are the ASCII letters PNG, and the decoded bitmap must be 48
        // pixels wide.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        assertEquals(48, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        // Counting the entries of /proc/self/fd before and after twenty reads catches leaked
        // descriptors. The margin of 10 allows for unrelated ones.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            read(uri);
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10); // each call closes its files
    }

    /**
     * Closing the FileInputStream at the end of the try-with-resources closes the descriptor it
     * wraps, whether or not readAllBytes throws.
     */
    private byte[] read(Uri uri) throws Exception {
        // Read through the descriptor: closing a ParcelFileDescriptor fails under Java 17 here.
        try (InputStream in = new FileInputStream(
                app.getContentResolver().openFileDescriptor(uri, "r").getFileDescriptor())) {
            return in.readAllBytes();
        }
    }
}
