package com.obvavio.tordanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.obvavio.entities.ConnectionType;
import com.obvavio.entities.Host;
import com.obvavio.layouts.HostLayout;
import com.tordanix.factory.AlternateTaskFactory;
import com.tordanix.factory.DefaultTaskFactory;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import data.HostDao;
import stub.player.PlayerStandIn;

/** Job 5: the hosts screen as the Controls tab's hosts button opens it. */
@RunWith(RobolectricTestRunner.class)
public class HostsActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private PlayerStandIn player;
    private Intent broadcast;

    @After
    public void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    private static long saveHost(String name, String port, ConnectionType type) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("host", "127.0.0.1");
        v.put("port", port);
        v.put("password", "pw");
        v.put("type", type.ordinal());
        return new HostDao(RuntimeEnvironment.getApplication()).insertHost(v);
    }

    private HostsActivity open() {
        HostsActivity hosts = Robolectric.buildActivity(HostsActivity.class).setup().get();
        shadowOf(hosts.hostList).populateItems();
        LocalBroadcastManager.getInstance(hosts).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcast = intent;
            }
        }, new IntentFilter("HostChangedBroadcast"));
        return hosts;
    }

    private static HostLayout row(HostsActivity hosts, int i) {
        return (HostLayout) hosts.hostList.getChildAt(i);
    }

    /** Long-presses a row and taps the popup's item: 0 Edit, 1 Test, 2 Delete. */
    private static void popup(HostsActivity hosts, int row, int item) {
        ListView list = hosts.hostList;
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row,
                list.getItemIdAtPosition(row));
        android.view.ViewGroup items = (android.view.ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        items.getChildAt(item).performClick();
        TestSupport.idle();
        shadowOf(list).populateItems();
    }

    private static String text(AlertDialog d, int id) {
        return ((EditText) d.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheHostsWithTheSelectedOneChecked() {
        saveHost("Den", "13579", ConnectionType.MPC);
        HostsActivity.saveSelectedHostId(RuntimeEnvironment.getApplication(), saveHost("", "", ConnectionType.VLC));
        HostsActivity hosts = open();
        assertEquals(2, hosts.hostList.getChildCount());
        assertEquals("Den", row(hosts, 0).nameView.getText().toString());
        assertEquals("127.0.0.1:13579", row(hosts, 0).addressView.getText().toString());
        assertEquals("MPC-HC", row(hosts, 0).typeView.getText().toString());
        assertFalse(row(hosts, 0).radioButton.isChecked());
        assertEquals("127.0.0.1", row(hosts, 1).addressView.getText().toString());
        assertEquals("VLC", row(hosts, 1).typeView.getText().toString());
        assertTrue(row(hosts, 1).radioButton.isChecked());
    }

    @Test
    public void opensTheMenuByItselfWhenNoHostIsSaved() {
        HostsActivity hosts = open();
        final Window.Callback activity = hosts.getWindow().getCallback();
        final boolean[] opened = {false};
        hosts.getWindow().setCallback((Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Window.Callback.class}, (proxy, method, args) -> {
                    opened[0] |= method.getName().equals("onMenuOpened") && (int) args[0] == Window.FEATURE_OPTIONS_PANEL;
                    return method.invoke(activity, args);
                }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(opened[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(opened[0]);
    }

    @Test
    public void addsATrimmedHostOnceAnAddressIsTyped() {
        HostsActivity hosts = open();
        shadowOf(hosts).clickMenuItem(R.id.menu_add_host);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        Button add = d.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Add", add.getText().toString());
        assertFalse(add.isEnabled());
        ((EditText) d.findViewById(R.id.host_address_input)).setText(" 127.0.0.1 ");
        assertTrue(add.isEnabled());
        ((EditText) d.findViewById(R.id.host_name_input)).setText(" Den ");
        ((EditText) d.findViewById(R.id.host_port_input)).setText("8080 ");
        ((EditText) d.findViewById(R.id.host_password_input)).setText(" pw ");
        ((RadioGroup) d.findViewById(R.id.host_type_group)).check(R.id.host_type_other);
        add.performClick();
        TestSupport.idle();
        shadowOf(hosts.hostList).populateItems();
        Host saved = row(hosts, 0).getHost();
        assertEquals("Den", saved.name);
        assertEquals("127.0.0.1", saved.host);
        assertEquals("8080", saved.port);
        assertEquals("pw", saved.password);
        assertEquals(ConnectionType.VLC, saved.type);
        assertEquals("127.0.0.1:8080", row(hosts, 0).addressView.getText().toString());
    }

    @Test
    public void editingTheSelectedHostSwitchesTheAppToTheNewValues() {
        long id = saveHost("Den", "13579", ConnectionType.MPC);
        HostsActivity hosts = open();
        HostsActivity.selectHost(hosts, id);
        hosts = open();
        popup(hosts, 0, 0);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Den", text(d, R.id.host_name_input));
        assertEquals("127.0.0.1", text(d, R.id.host_address_input));
        assertEquals("13579", text(d, R.id.host_port_input));
        assertEquals("pw", text(d, R.id.host_password_input));
        assertEquals(R.id.host_type_mpc, ((RadioGroup) d.findViewById(R.id.host_type_group)).getCheckedRadioButtonId());
        assertTrue(d.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) d.findViewById(R.id.host_name_input)).setText("Loft");
        ((RadioGroup) d.findViewById(R.id.host_type_group)).check(R.id.host_type_other);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        shadowOf(hosts.hostList).populateItems();
        assertEquals("Loft", row(hosts, 0).nameView.getText().toString());
        Host now = AppController.getInstance().getHost();
        assertEquals("Loft", now.name);
        assertEquals(ConnectionType.VLC, now.type);
        assertTrue(AppController.getInstance().getHostController() instanceof AlternateTaskFactory);
        assertEquals("Den", ((Host) broadcast.getParcelableExtra("OldHostKey")).name);
        assertEquals("Loft", ((Host) broadcast.getParcelableExtra("NewHostKey")).name);
    }

    @Test
    public void deletingTheSelectedHostFallsBackToTheDummyHost() {
        long id = saveHost("Den", "13579", ConnectionType.MPC);
        saveHost("Loft", "8080", ConnectionType.VLC);
        HostsActivity hosts = open();
        HostsActivity.selectHost(hosts, id);
        hosts = open();
        popup(hosts, 0, 2);
        assertEquals(1, hosts.hostList.getChildCount());
        assertEquals("Loft", row(hosts, 0).getHost().name);
        assertSame(Host.DUMMY, AppController.getInstance().getHost());
        assertEquals(-1, HostsActivity.getSelectedHostId(hosts));
        assertEquals("Den", ((Host) broadcast.getParcelableExtra("OldHostKey")).name);
        assertEquals(Host.DUMMY.host, ((Host) broadcast.getParcelableExtra("NewHostKey")).host);
    }

    @Test
    public void testOpensTheHostAddressInABrowser() {
        saveHost("Den", "13579", ConnectionType.MPC);
        HostsActivity hosts = open();
        popup(hosts, 0, 1);
        Intent view = shadowOf(hosts).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:13579", view.getDataString());
    }

    @Test
    public void selectingAHostSwitchesTheWholeApp() throws Exception {
        player = new PlayerStandIn("pw", TestSupport.mediaFolder(temp.getRoot()));
        int port = player.start(0);
        player.play(new File(temp.getRoot(), "Movies/Alpha.mkv"));
        TestSupport.addAndSelectHost("Den", port, ConnectionType.MPC, "");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        long vlc = saveHost("Loft", String.valueOf(port), ConnectionType.VLC);
        HostsActivity hosts = open();
        row(hosts, 1).radioButton.performClick();
        TestSupport.idle();
        assertTrue(hosts.isFinishing());
        assertEquals(vlc, HostsActivity.getSelectedHostId(hosts));
        assertEquals("Loft", AppController.getInstance().getHost().name);
        assertTrue(AppController.getInstance().getHostController() instanceof AlternateTaskFactory);
        assertEquals("Den", ((Host) broadcast.getParcelableExtra("OldHostKey")).name);
        assertEquals("Loft", ((Host) broadcast.getParcelableExtra("NewHostKey")).name);
        main.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitUntil(() -> player.getRequests().contains("GET /requests/status.xml"));
        TestSupport.waitUntil(() -> player.getRequests().stream().anyMatch(r -> r.startsWith("GET /requests/browse.xml")));
        service.onStart(new Intent("com.obvavio.tordanix.broadcast.nextFile"), 1);
        TestSupport.waitUntil(() -> player.getRequests().stream().anyMatch(r -> r.contains("pl_next")));
    }

    @Test
    public void theLegacyHostMovesIntoTheDatabaseAtStart() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("host", "127.0.0.1")
                .putString("port", "8080").putString("host_type", "1").commit();
        app.onCreate();
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("host", null));
        assertEquals(ConnectionType.VLC, app.getHost().type);
        assertTrue(app.getHostController() instanceof AlternateTaskFactory);
        HostsActivity hosts = open();
        assertEquals("My PC", row(hosts, 0).nameView.getText().toString());
        assertEquals("127.0.0.1:8080", row(hosts, 0).addressView.getText().toString());
        assertTrue(row(hosts, 0).radioButton.isChecked());
    }

    @Test
    public void hostRules() {
        ContentValues v = new ContentValues();
        v.put("_id", 7L);
        v.put("name", "Den");
        v.put("host", "pc");
        v.put("port", "");
        v.put("password", "pw");
        v.put("type", 1);
        Host fromValues = new Host(v);
        assertEquals(7, fromValues.databaseId);
        assertEquals(ConnectionType.VLC, fromValues.type);
        assertEquals("http://pc", fromValues.buildUrl());
        fromValues.port = "80";
        assertEquals("http://pc:80", fromValues.buildUrl());
        assertEquals("pc", HostsActivity.formatHostAddress("pc", ""));
        assertEquals("pc", HostsActivity.formatHostAddress("pc", null));
        assertEquals("pc:80", HostsActivity.formatHostAddress("pc", "80"));
        long id = saveHost("Den", "8080", ConnectionType.VLC);
        Host fromCursor = new HostDao(RuntimeEnvironment.getApplication()).getHost(id);
        assertEquals(id, fromCursor.databaseId);
        assertEquals("pw", fromCursor.password);
        assertEquals("8080", fromCursor.port);
        assertEquals(ConnectionType.VLC, fromCursor.type);
        AppController app = AppController.getInstance();
        app.setHost(fromCursor);
        assertTrue(app.getHostController() instanceof AlternateTaskFactory);
        app.setHost(Host.DUMMY);
        assertTrue(app.getHostController() instanceof DefaultTaskFactory);
    }
}
