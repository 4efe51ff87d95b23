/*
 * Opens the SQLite file remote.db at version 1 through ORMLite's Android helper. When the file is
 * created, onCreate builds both tables: hosts by raw SQL, and favorites by TableUtils from
 * FileInfo's mapping. HostDao and FileDatabase each construct their own helper for the same file.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tordanix.entities.FileInfo;

import java.sql.SQLException;

/**
 * The app's one SQLite database: the hosts table, read through cursors, and the favorites table
 * that ORMLite maps to FileInfo.
 */
public class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "remote.db";
    private static final int DATABASE_VERSION = 1;

    public AppDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Host(Cursor) reads these six columns; type holds a ConnectionType ordinal.
        database.execSQL("CREATE TABLE hosts (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, "
                + "host TEXT, port TEXT, password TEXT, type INTEGER NOT NULL DEFAULT 0)");
        // ORMLite's checked SQLException is rethrown as Android's unchecked SQLException, which
        // the overridden onCreate is allowed to throw. The original exception is kept as its
        // cause.
        try {
            TableUtils.createTable(connectionSource, FileInfo.class);
        } catch (SQLException e) {
            throw new android.database.SQLException("favorites table not created", e);
        }
    }

    /**
     * Raising DATABASE_VERSION without adding steps here would leave existing databases on the
     * version 1 schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
            int newVersion) {
        // Only version 1 exists.
    }
}
