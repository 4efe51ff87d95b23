/*
 * Handles a tap on a row's favourite control: it flips the row's flag at once and saves the change
 * in the background.
 */
package com.obvavio.tordanix;

import android.view.View;

import com.obvavio.layouts.FileLayout;

final class FileRowClickListener implements View.OnClickListener {

    final FileListAdapter adapter;

    FileRowClickListener(final FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must sit directly inside a FileLayout, or the cast fails.
        final FileLayout layout = (FileLayout) v.getParent();
        final boolean isFavorite = layout.isFavorite();
        layout.setFavorite(!isFavorite);
        new FileUpdateTask(this, layout).execute(layout.getFileInfo());
    }
}
