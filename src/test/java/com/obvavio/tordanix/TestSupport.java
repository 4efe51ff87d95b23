package com.obvavio.tordanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.obvavio.entities.ConnectionType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.player.PlayerStandIn;

/**
 * What the tests share: a folder of media files for the player stand-in, a host added and
 * selected through HostsActivity as a user does it, and waiting for the app's HTTP tasks.
 */
public final class TestSupport {
    /**
     * Only static helpers; never instantiated.
     */
    private TestSupport() {
    }

    /**
     * Movies/ (two videos, a subtitle file), Music/ (an MP3), Pictures/ (a JPG), Empty/ and a
     * notes.txt, with sizes and modification times that differ.
     */
    public static File mediaFolder(File root) throws IOException {
        // Each minutes value is an offset from the base time in `file`. For example, Alpha.mkv is
        // stamped 1600000000000 + 1000 × 60000 ms.
        file(root, "Movies/Alpha.mkv", 350000, 1000);
        file(root, "Movies/beta.AVI", 120000, 3000);
        file(root, "Movies/beta.srt", 2000, 2000);
        file(root, "Music/song.mp3", 50000, 4000);
        file(root, "Pictures/photo.jpg", 8000, 5000);
        file(root, "notes.txt", 100, 6000);
        // Made with mkdirs rather than `file(..., -1, ...)`, so Empty keeps whatever modification
        // time the file system gives it.
        new File(root, "Empty").mkdirs();
        return root;
    }

    /** A file of size bytes, or (size -1) a folder, dated some minutes after a fixed time. */
    public static void file(File root, String path, int size, long minutes) throws IOException {
        File f = new File(root, path);
        // Creating the parents first lets nested paths such as "Movies/Alpha.mkv" work in one
        // call; it also creates root itself if it is missing.
        f.getParentFile().mkdirs();
        if (size < 0) {
            // When the folder already exists, mkdir returns false and nothing changes, so a call
            // for an existing folder only restamps its time below.
            f.mkdir();
        } else {
            try (OutputStream out = new FileOutputStream(f)) {
                // Zero bytes: only the length matters to the listings.
                out.write(new byte[size]);
            }
        }
        // Example: minutes 30 gives 1600000000000 + 1800000 = 1600001800000 ms. The boolean result
        // of setLastModified is not checked.
        f.setLastModified(1600000000000L + minutes * 60000L);
    }

    /**
     * Adds a host at 127.0.0.1 through the hosts screen's dialog and selects its row, as a user
     * does; the selection closes the screen.
     */
    public static void addAndSelectHost(String name, int port, ConnectionType type, String password) {
        // setup() takes the activity through create, start and resume, so its menu and list exist.
        HostsActivity hosts = Robolectric.buildActivity(HostsActivity.class).setup().get();
        shadowOf(hosts).clickMenuItem(R.id.menu_add_host);
        // Assumes the add-host menu item has just opened this dialog as the latest one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.host_name_input)).setText(name);
        ((EditText) dialog.findViewById(R.id.host_address_input)).setText("127.0.0.1");
        ((EditText) dialog.findViewById(R.id.host_port_input)).setText(String.valueOf(port));
        ((EditText) dialog.findViewById(R.id.host_password_input)).setText(password);
        ((RadioGroup) dialog.findViewById(R.id.host_type_group)).check(
                type == ConnectionType.MPC ? R.id.host_type_mpc : R.id.host_type_other);
        // The positive button saves the host; idling then runs whatever the save posted before the
        // list is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ListView list = (ListView) hosts.findViewById(R.id.host_list);
        // Makes the ListView create its child rows without a layout pass, so getChildAt can return
        // the row to click.
        shadowOf(list).populateItems();
        // The new host is taken to be the last row of the list.
        int last = list.getCount() - 1;
        list.performItemClick(list.getChildAt(last), last, list.getItemIdAtPosition(last));
        idle();
    }

    public static void idle() {
        // Runs what is queued on Robolectric's main looper; results posted from background threads
        // only reach the app's code through this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the app's HTTP tasks run on threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, because the tasks being waited on run on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that is already true
            // always passes, even late.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // A short sleep gives background threads time to post their results before the next
            // idle.
            Thread.sleep(10);
        }
    }

    /** Changes the stand-in's state as the player's own window would, through its MPC page. */
    public static void atThePlayer(int port, String command) throws IOException {
        // The command goes into the query string as given, without encoding. The stream is opened
        // only to send the request and is closed without reading.
        new URL("http://127.0.0.1:" + port + "/command.html?wm_command=" + command).openStream().close();
    }

    /** Waits until the app's requests in flight are answered: its HTTP tasks run one after another. */
    public static void awaitRequests() throws Exception {
        // The marker does nothing. SERIAL_EXECUTOR runs tasks one at a time in submission order,
        // so the marker finishing means every earlier task has finished. get throws
        // TimeoutException after 10 s.
        FutureTask<Void> marker = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(10, TimeUnit.SECONDS);
    }

    /**
     * Stops the player stand-in once no request is in flight: a connection that the server
     * accepts while it stops may stay open unanswered, and the app's next requests would wait.
     */
    public static void stop(PlayerStandIn player) throws Exception {
        awaitRequests();
        player.stop();
    }

    /** Draws a view tree into a PNG file. */
    static void writePng(View root, File file) throws IOException {
        // Measures at the view's current size with EXACTLY, so the view must already have a
        // nonzero width and height; createBitmap rejects zero dimensions.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
