/*
 * Checks the Browser tab's rules without a server or an attached fragment. The parser tests build
 * listing tasks from a factory and feed them canned replies through HttpTask's private
 * parseStream, called by reflection. DefaultTaskFactory reads MPC HTML pages and
 * AlternateTaskFactory reads VLC XML. The remaining tests call BrowserLocator, the comparators and
 * BrowserFragment's static showItems and filterItems on fields set by hand. The page, row and
 * element helpers build the reply markup with a fixed date, so sizes and dates can be checked
 * exactly.
 */
package com.obvavio.tordanix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvavio.entities.ThemePalette;
import com.obvavio.tordanix.FileListAdapter;
import com.obvavio.tordanix.R;
import com.tordanix.core.HttpTask;
import com.tordanix.entities.DateComparator;
import com.tordanix.entities.FileInfo;
import com.tordanix.entities.FileType;
import com.tordanix.entities.NameComparator;
import com.tordanix.entities.SizeComparator;
import com.tordanix.factory.AlternateTaskFactory;
import com.tordanix.factory.DefaultTaskFactory;
import com.tordanix.factory.TaskFactory;
import com.tordanix.navigation.BrowserLocator;
import com.tordanix.tasks.DirectoryListingTask;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules under the Browser tab: listing parsers, MPC parent path, comparators, showItems, filterItems.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserRulesTest {
    /**
     * The Robolectric application context serves tasks, views and shared preferences alike.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void parsesMpcPages() throws Exception {
        // The "Location:" text becomes fetchResponse(). The drive list has no ".." row, so it has
        // no parent entry.
        DirectoryListingTask drives = parse(new DefaultTaskFactory(), "/browser.html", mpcPage("Root",
                row("dirname", "/browser.html?path=C%3A%5C", "C:", "")));
        assertEquals("Root", drives.fetchResponse());
        assertNull(drives.getParentEntry());
        // The top-level dirname row is marked as a drive.
        assertTrue(file(drives, 0).IsHDD);

        // The ".." row becomes the parent entry, not a listed file, so the six rows give five
        // files.
        DirectoryListingTask folder = parse(new DefaultTaskFactory(), "/browser.html?path=C%3A%5CMovies%5C",
                mpcPage("C:\\Movies",
                        row("dirname", "/browser.html?path=C%3A%5C", "..", "")
                        + row("dirname", "s", "Sub", "")
                        + row("filename", "a", "a.mkv", "342K")
                        + row("filename", "b", "b.Mp3", "2K")
                        + row("filename", "c", "c.JPG", "1K")
                        + row("filename", "d", "notes", "1K")));
        assertEquals("C:\\Movies", folder.fetchResponse());
        assertEquals(FileType.UpOneLevel, folder.getParentEntry().getFileType());
        assertEquals("/browser.html?path=C%3A%5C", folder.getParentEntry().getURL());
        // Types follow the extension with case ignored: .Mp3 is Audio and .JPG is Image; "notes",
        // with no extension, is Generic.
        assertEquals(Arrays.asList(FileType.Directory, FileType.Video, FileType.Audio, FileType.Image,
                FileType.Generic), types(folder));
        assertFalse(file(folder, 0).IsHDD);
        // "342K" reads as 342 × 1024 = 350208 bytes.
        assertEquals(Long.valueOf(342 * 1024), file(folder, 1).FileSize);
        // The row date is read as "yyyy.MM.dd HH:mm" in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd HH:mm").parse("2020.09.13 08:05"), file(folder, 1).DateChanged);
    }

    @Test
    public void parsesVlcListings() throws Exception {
        // Here the ".." element also becomes the parent; d.srt is Generic, b.flac Audio and c.png
        // Image.
        String elements = "<root><element type=\"dir\" name=\"..\" uri=\"file:///\" size=\"0\" modification_time=\"0\"/>"
                + element("dir", "Sub", 0) + element("file", "a.MKV", 350000) + element("file", "b.flac", 2)
                + element("file", "c.png", 3) + element("file", "d.srt", 4) + "</root>";
        DirectoryListingTask folder = parse(new AlternateTaskFactory(), "file:///Movies", elements);
        assertEquals(Arrays.asList(FileType.Directory, FileType.Video, FileType.Audio, FileType.Image,
                FileType.Generic), types(folder));
        assertEquals(Long.valueOf(350000), file(folder, 1).FileSize);
        // modification_time is in seconds: 1600000000 s becomes 1600000000000 ms.
        assertEquals(new Date(1600000000000L), file(folder, 1).DateChanged);
        assertEquals(FileType.UpOneLevel, folder.getParentEntry().getFileType());
        assertEquals("file:///", folder.getParentEntry().getURL());
        assertFalse(file(folder, 0).IsHDD);
        assertNull(parse(new AlternateTaskFactory(), "file:///", elements).getParentEntry());
        assertTrue(file(parse(new AlternateTaskFactory(), "file:///Volumes", elements), 0).IsHDD);
    }

    @Test
    public void resolvesTheMpcParentPath() throws Exception {
        BrowserLocator locator = new BrowserLocator();
        // Drops the last folder and percent-encodes the rest: ':' becomes %3A, '\' becomes %5C and
        // a space becomes %20.
        FileInfo up = locator.resolveDirectory("C:\\My Movies\\Show", null);
        assertEquals("/browser.html?path=C%3A%5CMy%20Movies%5C", up.getURL());
        assertEquals(FileType.Directory, up.getFileType());
        // The parent of a drive root is an empty path.
        assertEquals("/browser.html?path=", locator.resolveDirectory("C:\\", null).getURL());
    }

    @Test
    public void sortsByNameSizeAndDate() {
        // Arguments are name, type, size and date in ms. Z and a are folders; b and A are files.
        List<FileInfo> files = Arrays.asList(info("b", FileType.Video, 20, 1), info("Z", FileType.Directory, 0, 3),
                info("A", FileType.Generic, 30, 2), info("a", FileType.Directory, 0, 4));
        // As traced here, the first argument chooses ascending order and the second puts folders
        // first. Names compare with case ignored: folders a, Z, then files A, b.
        assertEquals("[a, Z, A, b]", sorted(files, new NameComparator(true, true)));
        // Descending with folders first: Z, a, then b, A.
        assertEquals("[Z, a, b, A]", sorted(files, new NameComparator(false, true)));
        // With folders-first off, files come before folders, each descending: b, A, then Z, a.
        assertEquals("[b, A, Z, a]", sorted(files, new NameComparator(false, false)));
        // Both folders have size 0 and come out as a, Z; the files follow by size, b (20) then A
        // (30).
        assertEquals("[a, Z, b, A]", sorted(files, new SizeComparator(true, true)));
        // Files first, newest first: A (2), b (1); then folders a (4), Z (3).
        assertEquals("[A, b, a, Z]", sorted(files, new DateComparator(false, false)));
        // Ascending dates with folders first: Z (3), a (4), then b (1), A (2).
        assertEquals("[Z, a, b, A]", sorted(files, new DateComparator(true, true)));
    }

    @Test
    public void showsAndFiltersItems() {
        // The fragment is never attached; showItems and filterItems only use the fields set here.
        BrowserFragment browser = new BrowserFragment();
        browser.listView = new ListView(app);
        browser.listView.setAdapter(new FileListAdapter(app, new ArrayList<FileInfo>(), ThemePalette.BLUE));
        browser.statusText = new TextView(app);
        browser.comparator = new NameComparator(true, true);
        browser.items = new ArrayList<FileInfo>();
        // An empty items list gives the empty-folder text.
        BrowserFragment.showItems(browser);
        assertEquals("This folder is empty", browser.statusText.getText().toString());

        browser.items = Arrays.asList(info("x.txt", FileType.Generic, 1, 1), info("y.doc", FileType.Generic, 1, 1));
        // The hide-generic preference stays on for the rest of the test. Both items are generic,
        // so all are hidden; the list was not empty, so the text is "No matches".
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_hide_generic_files), true).commit();
        BrowserFragment.showItems(browser);
        assertEquals("No matches", browser.statusText.getText().toString());

        browser.items = Arrays.asList(info("x.txt", FileType.Generic, 1, 1), info("Movie.mkv", FileType.Video, 1, 1),
                info("Home", FileType.Directory, 0, 1), info("movies", FileType.Directory, 0, 1));
        // x.txt is hidden; folders Home and movies come first by name, then Movie.mkv.
        BrowserFragment.showItems(browser);
        assertEquals("[Home, movies, Movie.mkv]", shown(browser));
        assertEquals(View.INVISIBLE, browser.statusText.getVisibility());
        // The filter is a substring match with case ignored: "MOV" keeps movies and Movie.mkv.
        BrowserFragment.filterItems(browser, "MOV");
        assertEquals("[movies, Movie.mkv]", shown(browser));
        BrowserFragment.filterItems(browser, "zz");
        assertEquals(View.VISIBLE, browser.statusText.getVisibility());
        // An empty filter restores every shown item and hides the status text again.
        BrowserFragment.filterItems(browser, "");
        assertEquals("[Home, movies, Movie.mkv]", shown(browser));
        assertEquals(View.INVISIBLE, browser.statusText.getVisibility());
    }

    /** Parses a reply as the factory's listing task does. */
    private DirectoryListingTask parse(TaskFactory factory, String url, String page) throws Exception {
        DirectoryListingTask task = factory.createListingTask(app, info(url, FileType.Directory, 0, 0));
        // getDeclaredMethod on HttpTask finds the private method even though the task is a
        // subclass; setAccessible allows the call.
        Method parseStream = HttpTask.class.getDeclaredMethod("parseStream", InputStream.class);
        parseStream.setAccessible(true);
        // Invoked with the page bytes in place of a network reply; afterwards the task holds the
        // parsed files and parent entry.
        parseStream.invoke(task, new ByteArrayInputStream(page.getBytes("UTF-8")));
        return task;
    }

    /**
     * Two tables: the first holds the "Location:" cell, the second a header row followed by the
     * file rows.
     */
    private static String mpcPage(String location, String rows) {
        return "<html><body><div><table><tbody><tr><td>Location: " + location + "</td></tr></tbody></table></div>"
                + "<div><table><tbody><tr><th>Name</th></tr>" + rows + "</tbody></table></div></body></html>";
    }

    private static String row(String kind, String href, String name, String size) {
        // Cells in order: name link (class dirname or filename), an empty cell, the size, and a
        // fixed date.
        return "<tr><td class=\"" + kind + "\"><a href=\"" + href + "\">" + name + "</a></td><td></td>"
                + "<td><span>" + size + "</span></td><td><span>2020.09.13 08:05</span></td></tr>";
    }

    private static String element(String type, String name, long size) {
        return "<element type=\"" + type + "\" name=\"" + name + "\" uri=\"file:///Movies/" + name + "\" size=\""
                + size + "\" modification_time=\"1600000000\"/>";
    }

    private static FileInfo file(DirectoryListingTask task, int index) {
        return (FileInfo) task.getFiles().get(index);
    }

    private static List<FileType> types(DirectoryListingTask task) {
        List<FileType> types = new ArrayList<FileType>();
        for (Object file : task.getFiles()) {
            types.add(((FileInfo) file).getFileType());
        }
        return types;
    }

    private static FileInfo info(String name, FileType type, long size, long date) {
        FileInfo file = new FileInfo();
        file.setFileName(name);
        file.setURL(name);
        file.setFileType(type);
        file.FileSize = size;
        file.DateChanged = new Date(date);
        return file;
    }

    /**
     * A raw Comparator, so the three comparator classes fit one helper.
     */
    private static String sorted(List<FileInfo> files, Comparator comparator) {
        // Sorting a copy leaves the input order the same for each assertion.
        List<FileInfo> copy = new ArrayList<FileInfo>(files);
        Collections.sort(copy, comparator);
        return copy.toString();
    }

    private static String shown(BrowserFragment browser) {
        List<FileInfo> shown = new ArrayList<FileInfo>();
        // Reads the adapter, so the result is what is displayed after hiding and filtering, not
        // the full items list.
        for (int i = 0; i < browser.getFileAdapter().getCount(); i++) {
            shown.add(browser.getFileAdapter().getItem(i));
        }
        return shown.toString();
    }
}
