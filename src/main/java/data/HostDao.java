/*
 * Reaches the hosts table through its own AppDatabaseHelper. Inserts take raw ContentValues, and a
 * read by id turns the first matching row into a Host.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obvavio.entities.Host;

/**
 * Reads and writes rows of the hosts table.
 */
public class HostDao {
    private final AppDatabaseHelper helper;

    public HostDao(Context context) {
        helper = new AppDatabaseHelper(context);
    }

    /**
     * Returns the new row's id; a failed insert throws.
     */
    public long insertHost(ContentValues values) {
        return helper.getWritableDatabase().insertOrThrow("hosts", null, values);
    }

    /**
     * Returns null when no host has that id.
     */
    public Host getHost(long id) {
        Cursor cursor = helper.getReadableDatabase().query("hosts", null, "_id = ?",
                new String[] {String.valueOf(id)}, null, null, null);
        try {
            // The finally closes the cursor on both paths, including when the Host constructor
            // throws. _id is the primary key, so at most one row matches.
            return cursor.moveToFirst() ? new Host(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
