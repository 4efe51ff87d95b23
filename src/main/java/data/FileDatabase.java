/*
 * ORMLite DAO for FileInfo keyed by Integer, built on the connection source of a new
 * AppDatabaseHelper. It adds lookup by URL and deletion by URL to the inherited CRUD methods.
 */
package data;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.tordanix.entities.FileInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * Favorites: FileInfo rows of the app's database, through ORMLite.
 */
public class FileDatabase extends BaseDaoImpl<FileInfo, Integer> {

    public FileDatabase(Context context) throws SQLException {
        super(new AppDatabaseHelper(context).getConnectionSource(), FileInfo.class);
    }

    public List<FileInfo> findByUrl(String url) throws SQLException {
        // SelectArg binds the URL as a parameter instead of splicing it into the SQL. An empty
        // list means no favorite has that URL.
        return queryBuilder().where().eq(FileInfo.UrlColumn, new SelectArg(url)).query();
    }

    /**
     * Removes every favorite with this URL.
     */
    public int delete(String url) throws SQLException {
        DeleteBuilder<FileInfo, Integer> builder = deleteBuilder();
        builder.where().eq(FileInfo.UrlColumn, new SelectArg(url));
        // Returns the number of rows removed, or zero when none matched.
        return builder.delete();
    }
}
