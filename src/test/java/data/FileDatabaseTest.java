/*
 * Exercises FileDatabase on the favorites table under Robolectric. @Before inserts three rows: two
 * with the same URL but different player types, and one MPC-HC browser URL. Each test then queries
 * or deletes them. The final count of 0 after removing exactly three rows shows each test starts
 * with only these rows.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tordanix.command.PlayerType;
import com.tordanix.entities.FileInfo;
import com.tordanix.entities.FileType;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The favorites table: rows made from FileInfo with no id set, found and removed by URL or by row. */
@RunWith(RobolectricTestRunner.class)
public class FileDatabaseTest {
    private FileDatabase database;

    @Before
    public void createThreeRows() throws Exception {
        database = new FileDatabase(RuntimeEnvironment.getApplication());
        // The apostrophe in both the URL and the name must survive storing and exact matching.
        create("file:///C:/Bob's/", PlayerType.VLC);
        create("file:///C:/Bob's/", PlayerType.MPC);
        create("/browser.html?path=C%3A%5C", PlayerType.MPC);
    }

    private void create(String url, PlayerType type) throws Exception {
        FileInfo file = new FileInfo();
        file.setURL(url);
        file.setFileName("Bob's");
        file.setFileType(FileType.Directory);
        file.PlayerType = type;
        // Each create must report exactly one row written.
        assertEquals(1, database.create(file));
    }

    @Test
    public void createsRowsWithIdsFoundByUrlAndPlayerType() throws Exception {
        List<FileInfo> found = database.findByUrl("file:///C:/Bob's/");
        assertEquals(2, found.size());
        // No id is set before create, so these distinct ids come from the database.
        assertNotEquals(found.get(0).getId(), found.get(1).getId());
        assertEquals("Bob's", found.get(0).getFileName());
        assertEquals(FileType.Directory, found.get(0).getFileType());
        // A stored URL's prefix matches nothing, so lookup is by the whole URL.
        assertEquals(0, database.findByUrl("file:///C:/").size());
        // The player type is stored in its own column, and filtering on it must return only the
        // VLC row.
        List<FileInfo> vlc = database.queryForEq(FileInfo.PlayerTypeColumn, PlayerType.VLC);
        assertEquals(1, vlc.size());
        assertEquals(PlayerType.VLC, vlc.get(0).PlayerType);
    }

    @Test
    public void deletesByUrlAndByRowReadBack() throws Exception {
        // Deleting a row object read back removes one row. Deleting by URL then removes both rows
        // sharing that URL and reports 2.
        assertEquals(1, database.delete(database.findByUrl("/browser.html?path=C%3A%5C").get(0)));
        assertEquals(2, database.delete("file:///C:/Bob's/"));
        assertEquals(0, database.countOf());
    }
}
