/*
 * Lists file entries in rows and skins and binds each row with the current palette and search
 * query. It also opens the file database that favourite toggles write to. Every new row gets one
 * shared click listener on its favourite control, and that listener starts a background update.
 * The two protected hooks run when that update finishes; they do nothing here, so subclasses
 * override them to react.
 */
package com.obvavio.tordanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.obvavio.entities.ThemePalette;
import com.obvavio.layouts.FileLayout;
import com.tordanix.entities.FileInfo;

import java.sql.SQLException;
import java.util.List;

import data.FileDatabase;

public class FileListAdapter extends ArrayAdapter<FileInfo> {

    /**
     * This is null when opening the database throws SQLException. FileUpdateTask locks on this
     * field and writes through it.
     */
    public final FileDatabase fileDatabase;

    public String searchQuery;

    private ThemePalette skin;

    /**
     * One instance serves all rows, because it finds the row from the clicked view's parent.
     */
    private View.OnClickListener clickListener = new FileRowClickListener(this);

    public FileListAdapter(final Context context, final List<FileInfo> items, ThemePalette skin) {
        super(context, 0, items);
        fileDatabase = openFileDatabase(context);
        this.skin = skin;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final FileInfo item = this.getItem(position);
        FileLayout row = (FileLayout) convertView;
        if (row == null) {
            row = (FileLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.fileItemLayout,
                    parent, false);
            row.setFavoriteClickListener(clickListener);
        }

        // Skin and binding run for every row, recycled or new. A palette set through
        // setSkin therefore shows on the next redraw.
        row.applySkin(skin);

        row.bind(item, searchQuery);

        return row;
    }

    public final void setSkin(ThemePalette skin) {
        this.skin = skin;
    }

    protected void onRefresh() {
        // Stub method, override to implement
    }

    protected void onFileChanged(final FileInfo file) {
        // Stub method, override to implement
    }

    private static FileDatabase openFileDatabase(Context context) {
        FileDatabase db = null;
        try {
            db = new FileDatabase(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return db;
    }
}
