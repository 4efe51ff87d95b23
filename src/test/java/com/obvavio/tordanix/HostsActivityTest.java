package com.obvavio.tordanix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.*;
import android.widget.*;

import com.obvavio.entities.*;
import com.obvavio.layouts.HostLayout;
import com.tordanix.factory.*;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import data.HostDao;
import stub.player.PlayerStandIn;

/** The hosts screen. */
@RunWith(RobolectricTestRunner.class)
public class HostsActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private PlayerStandIn player;
    /**
     * Last host-change intent received; it stays null until a broadcast arrives, so change can
     * only be called after one.
     */
    private Intent broadcast;

    @After
    public void stopPlayer() throws Exception {
        // Only the switching test starts a player, so the others leave this null.
        if (player != null) {
            TestSupport.stop(player);
        }
    }

    private static long saveHost(String name, String port, ConnectionType type) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("host", "127.0.0.1");
        v.put("port", port);
        v.put("password", "pw");
        // The type is stored by ordinal, so stored rows depend on the declaration order of
        // ConnectionType.
        v.put("type", type.ordinal());
        return new HostDao(RuntimeEnvironment.getApplication()).insertHost(v);
    }

    private HostsActivity open() {
        HostsActivity hosts = Robolectric.buildActivity(HostsActivity.class).setup().get();
        shadowOf(hosts.hostList).populateItems();
        // Registered after setup, so only broadcasts sent after open returns are recorded.
        LocalBroadcastManager.getInstance(hosts).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast = intent;
            }
        }, new IntentFilter("HostChangedBroadcast"));
        return hosts;
    }

    /** A row as the user reads it. */
    private static String row(HostsActivity hosts, int i) {
        HostLayout row = (HostLayout) hosts.hostList.getChildAt(i);
        return row.nameView.getText() + " " + row.addressView.getText() + " " + row.typeView.getText() + " "
                + row.radioButton.isChecked();
    }

    private String change() {
        return ((Host) broadcast.getParcelableExtra("OldHostKey")).name + " > "
                + ((Host) broadcast.getParcelableExtra("NewHostKey")).name;
    }

    /** Long-presses a row and taps popup item 0 Edit, 1 Test or 2 Delete. */
    private static void popup(HostsActivity hosts, int row, int item) {
        ListView list = hosts.hostList;
        // The id comes from the adapter, not the position, so a handler that looks the host up by
        // id gets the real row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getItemIdAtPosition(row));
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(item).performClick();
        TestSupport.idle();
        // Rows are rebuilt after the action so later reads see the updated list.
        shadowOf(list).populateItems();
    }

    private void asked(String request) throws Exception {
        // Matches against the whole request log as text, so a fragment like pl_next is found
        // inside any logged request.
        TestSupport.waitUntil(() -> player.getRequests().toString().contains(request));
    }

    private static EditText field(AlertDialog d, int id) {
        return (EditText) d.findViewById(id);
    }

    private static RadioGroup type(AlertDialog d) {
        return (RadioGroup) d.findViewById(R.id.host_type_group);
    }

    @Test
    public void listsTheHostsWithTheSelectedOneChecked() {
        saveHost("Den", "13579", ConnectionType.MPC);
        // A host with an empty name and port shows only its address, with a leading space; being
        // the saved selection, it is the checked row.
        HostsActivity.saveSelectedHostId(RuntimeEnvironment.getApplication(), saveHost("", "", ConnectionType.VLC));
        HostsActivity hosts = open();
        assertEquals("Den 127.0.0.1:13579 MPC-HC false", row(hosts, 0));
        assertEquals(" 127.0.0.1 VLC true", row(hosts, 1));
    }

    @Test
    public void opensTheMenuByItselfWhenNoHostIsSaved() {
        HostsActivity hosts = open();
        // The activity's own callback is kept so that every call can be forwarded to it unchanged.
        Window.Callback activity = hosts.getWindow().getCallback();
        boolean[] opened = {false};
        hosts.getWindow().setCallback((Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Window.Callback.class}, (proxy, method, args) -> {
                    // Records only an options-menu open, while still passing the call through.
                    opened[0] |= method.getName().equals("onMenuOpened") && (int) args[0] == Window.FEATURE_OPTIONS_PANEL;
                    return method.invoke(activity, args);
                }));
        // One second of looper time lets a delayed menu open run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(opened[0]);
    }

    @Test
    public void addsATrimmedHostOnceAnAddressIsTyped() {
        HostsActivity hosts = open();
        shadowOf(hosts).clickMenuItem(R.id.menu_add_host);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        Button add = d.getButton(AlertDialog.BUTTON_POSITIVE);
        // Add stays disabled while the address is blank and enables once any address is typed,
        // even with surrounding spaces.
        assertFalse(add.isEnabled());
        field(d, R.id.host_address_input).setText("");
        assertFalse(add.isEnabled());
        field(d, R.id.host_address_input).setText(" 127.0.0.1 ");
        assertTrue(add.isEnabled());
        field(d, R.id.host_name_input).setText(" Den ");
        field(d, R.id.host_port_input).setText("8080 ");
        field(d, R.id.host_password_input).setText(" pw ");
        // host_type_other is stored as VLC, as the row shows.
        type(d).check(R.id.host_type_other);
        add.performClick();
        TestSupport.idle();
        shadowOf(hosts.hostList).populateItems();
        assertEquals("Den 127.0.0.1:8080 VLC false", row(hosts, 0));
        // The password is saved trimmed, as pw.
        assertEquals("pw", new HostDao(hosts).getHost(hosts.hostList.getItemIdAtPosition(0)).password);
    }

    @Test
    public void editingTheSelectedHostSwitchesTheApp() {
        long id = saveHost("Den", "13579", ConnectionType.VLC);
        // The host is selected through one instance, and a fresh one is then opened to edit it, so
        // the radio state comes from storage.
        HostsActivity.selectHost(open(), id);
        HostsActivity hosts = open();
        popup(hosts, 0, 0);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("pw", field(d, R.id.host_password_input).getText().toString());
        assertEquals(R.id.host_type_other, type(d).getCheckedRadioButtonId());
        field(d, R.id.host_name_input).setText("Loft");
        type(d).check(R.id.host_type_mpc);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        shadowOf(hosts.hostList).populateItems();
        assertEquals("Loft 127.0.0.1:13579 MPC-HC true", row(hosts, 0));
        // Changing the selected host to MPC swaps the host controller to DefaultTaskFactory, and
        // the broadcast carries the old and new names.
        assertTrue(AppController.getInstance().getHostController() instanceof DefaultTaskFactory);
        assertEquals("Den > Loft", change());
    }

    @Test
    public void deletingTheSelectedHostFallsBackToTheDummyHost() {
        long id = saveHost("Den", "13579", ConnectionType.MPC);
        saveHost("Loft", "8080", ConnectionType.VLC);
        HostsActivity.selectHost(open(), id);
        HostsActivity hosts = open();
        // Deleting the selected host leaves Host.DUMMY as the current host and -1 as the selected
        // id.
        popup(hosts, 0, 2);
        assertEquals(1, hosts.hostList.getChildCount());
        assertEquals("Loft 127.0.0.1:8080 VLC false", row(hosts, 0));
        assertEquals(Host.DUMMY, AppController.getInstance().getHost());
        assertEquals(-1, HostsActivity.getSelectedHostId(hosts));
        assertEquals("Den > " + Host.DUMMY.name, change());
    }

    @Test
    public void testOpensTheHostAddressInABrowser() {
        saveHost("Den", "13579", ConnectionType.MPC);
        HostsActivity hosts = open();
        popup(hosts, 0, 1);
        Intent view = shadowOf(hosts).getNextStartedActivity();
        // The Test item starts a VIEW intent built from the host's address and port.
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:13579", view.getAction() + " " + view.getData());
    }

    @Test
    public void selectingAHostSwitchesTheWholeApp() throws Exception {
        // The player needs pw, which saveHost gives the VLC host, while the MPC host is saved
        // without one.
        player = new PlayerStandIn("pw", TestSupport.mediaFolder(temp.getRoot()));
        int port = player.start(0);
        TestSupport.addAndSelectHost("Den", port, ConnectionType.MPC, "");
        // MainActivity is paused during the switch, so resuming it must send its requests to the
        // new host.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        long vlc = saveHost("Loft", "" + port, ConnectionType.VLC);
        HostsActivity hosts = open();
        ((HostLayout) hosts.hostList.getChildAt(1)).radioButton.performClick();
        TestSupport.idle();
        assertTrue(hosts.isFinishing());
        assertEquals(vlc, HostsActivity.getSelectedHostId(hosts));
        assertTrue(AppController.getInstance().getHostController() instanceof AlternateTaskFactory);
        assertEquals("Den > Loft", change());
        main.resume();
        // After resuming, status and browse requests reach the player on the VLC paths, and the
        // service's next-file intent sends pl_next.
        asked("GET /requests/status.xml");
        asked("GET /requests/browse.xml");
        service.onStart(new Intent("com.obvavio.tordanix.broadcast.nextFile"), 1);
        asked("pl_next");
    }

    @Test
    public void theLegacyHostMovesIntoTheDatabaseAtStart() {
        AppController app = AppController.getInstance();
        // Legacy host keys in the default preferences, with host_type 1 standing for VLC.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("host", "127.0.0.1")
                .putString("port", "8080").putString("host_type", "1").commit();
        // At startup the host moves into the database as My PC and is selected, and the old key is
        // removed.
        app.onCreate();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("host"));
        assertTrue(app.getHostController() instanceof AlternateTaskFactory);
        assertEquals("My PC 127.0.0.1:8080 VLC true", row(open(), 0));
    }
}
