/*
 * Saves or removes one file's favourite state on a background thread, then reports back on the
 * main thread. onPreExecute reads the row's already flipped flag into checked. doInBackground
 * creates the record when checked is set and deletes it by URL when it is not, and onPostExecute
 * undoes the flip on failure.
 */
package com.obvavio.tordanix;

import android.os.AsyncTask;

import com.obvavio.layouts.FileLayout;
import com.tordanix.entities.FileInfo;

import java.sql.SQLException;

final class FileUpdateTask extends AsyncTask<FileInfo, Void, FileInfo> {

    final FileRowClickListener clickListener;

    final FileLayout layout;

    private boolean checked;

    FileUpdateTask(final FileRowClickListener clickListener, final FileLayout layout) {
        this.clickListener = clickListener;
        this.layout = layout;
    }

    @Override
    protected final FileInfo doInBackground(final FileInfo... params) {
        // Locking on the adapter's shared database stops two toggles from writing at the same
        // time.
        synchronized (clickListener.adapter.fileDatabase) {
            try {
                if (checked)
                {
                    clickListener.adapter.fileDatabase.create(params[0]);
                }
                else
                    clickListener.adapter.fileDatabase.delete(params[0].getURL());
            } catch (final SQLException e) {
                e.printStackTrace();
                // Null tells onPostExecute that the save failed, so it restores the row.
                return null;
            }
            return params[0];
        }
    }

    @Override
    protected final void onPostExecute(final FileInfo file) {
        // A failed save flips the row back. Adding a favourite refreshes the list; removing one
        // reports only that file.
        if (file == null) {
            layout.setFavorite(!checked);
        } else if (checked) {
            clickListener.adapter.onRefresh();
        } else {
            clickListener.adapter.onFileChanged(file);
        }
    }

    @Override
    protected final void onPreExecute() {
        checked = layout.isFavorite();
    }
}
