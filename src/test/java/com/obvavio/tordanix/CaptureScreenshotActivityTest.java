/*
 * Robolectric tests that reach CaptureScreenshotActivity as a user does. open saves an MPC host
 * for a PlayerStandIn, starts MainActivity and clicks its screenshot button. It then builds the
 * screenshot activity from the intent that click started and fills a RoboMenu from it. Each test
 * sets the external storage state first, then checks caching, refresh, saving with a media-store
 * record, sharing, no storage and a failed load.
 */
package com.obvavio.tordanix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.obvavio.entities.ConnectionType;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.player.PlayerStandIn;

/** The screenshot screen, opened by the Controls tab's screenshot button for an MPC host. */
@RunWith(RobolectricTestRunner.class)
public class CaptureScreenshotActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private PlayerStandIn player;
    private CaptureScreenshotActivity activity;
    private RoboMenu menu;

    @After
    public void stopPlayer() throws Exception {
        TestSupport.stop(player);
    }

    private void open(String storage) throws Exception {
        // The storage state is set before the activity is built. With MEDIA_MOUNTED,
        // screenshotFile lies in the cache directory; with MEDIA_REMOVED, it stays null.
        ShadowEnvironment.setExternalStorageState(storage);
        player = new PlayerStandIn(null, temp.newFolder());
        TestSupport.addAndSelectHost("PC", player.start(0), ConnectionType.MPC, "");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.screenshot).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup runs create through resume, and the wait below covers the first snapshot load.
        activity = Robolectric.buildActivity(CaptureScreenshotActivity.class, intent).setup().get();
        menu = new RoboMenu(activity);
        // onCreateOptionsMenu fills menu, so items can later be selected by id as if from the
        // action bar.
        activity.onCreateOptionsMenu(menu);
        // A GONE progress bar marks the end of a load, whether it succeeded or not.
        TestSupport.waitUntil(() -> activity.progressBar.getVisibility() == View.GONE);
    }

    /** Refresh clears the image and shows the progress bar until the load ends. */
    private void refresh() throws Exception {
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_refresh));
        // These checks run straight after the selection, before the load can finish.
        assertNull(activity.screenshotView.getDrawable());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        TestSupport.waitUntil(() -> activity.progressBar.getVisibility() == View.GONE);
    }

    private void select(int item) {
        activity.onOptionsItemSelected(menu.findItem(item));
    }

    @Test
    public void loadsTheSnapshotIntoTheCacheAndRefreshes() throws Exception {
        open(Environment.MEDIA_MOUNTED);
        assertNotNull(activity.screenshotView.getDrawable());
        assertEquals(activity.getCacheDir(), activity.screenshotFile.getParentFile());
        refresh();
        assertNotNull(activity.screenshotView.getDrawable());
        // Each load fetches GET /snapshot.jpg once, so the opening load plus one refresh gives
        // two.
        assertEquals(2, player.getRequests().stream().filter(r -> r.equals("GET /snapshot.jpg")).count());
    }

    @Test
    public void savesToPicturesAndTheMediaStore() throws Exception {
        open(Environment.MEDIA_MOUNTED);
        // Robolectric's media store follows scoped storage and refuses _data; the app targets API 19,
        // whose media store takes it: record the insert only.
        ShadowContentResolver.registerProviderInternal("media", null);
        select(R.id.menu_save);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures/MPC&VLC Screen shots").listFiles();
        assertEquals(1, saved.length);
        // The name carries a date and a time, with underscores between the time parts. The saved
        // bytes must equal the cached file's bytes.
        assertTrue(saved[0].getName().matches("Screen shot \\d{4}-\\d\\d-\\d\\d \\d\\d_\\d\\d_\\d\\d\\.jpg"));
        assertArrayEquals(Files.readAllBytes(activity.screenshotFile.toPath()), Files.readAllBytes(saved[0].toPath()));
        // The first recorded insert's DATA column holds the saved file's absolute path.
        assertEquals(saved[0].getAbsolutePath(), shadowOf(activity.getContentResolver()).getInsertStatements()
                .get(0).getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals("Screen shot saved to " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheFile() throws Exception {
        open(Environment.MEDIA_MOUNTED);
        select(R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, whose EXTRA_STREAM is a file URI of the cached
        // screenshot.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(activity.screenshotFile), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void withoutStorageShowsTheSnapshotButCannotSaveIt() throws Exception {
        open(Environment.MEDIA_REMOVED);
        assertNotNull(activity.screenshotView.getDrawable());
        // Without storage the snapshot is still shown but no file exists, so save only reports by
        // toast.
        assertNull(activity.screenshotFile);
        select(R.id.menu_save);
        assertEquals("External storage is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedLoadHidesTheProgressBar() throws Exception {
        open(Environment.MEDIA_MOUNTED);
        // Stopping the player makes the refresh load fail. refresh's own wait proves the progress
        // bar is hidden anyway, and the image stays cleared.
        TestSupport.stop(player);
        refresh();
        assertNull(activity.screenshotView.getDrawable());
    }
}
