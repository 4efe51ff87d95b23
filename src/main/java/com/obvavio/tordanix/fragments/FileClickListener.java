/*
 * Opens the tapped list entry through the fragment. An UpOneLevel entry is first resolved against
 * the current path into a directory by the host controller's item source. Any exception is shown
 * to the user with its message.
 */
package com.obvavio.tordanix.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.tordanix.entities.FileInfo;
import com.tordanix.entities.FileType;

final class FileClickListener implements AdapterView.OnItemClickListener {
    final BrowserFragment fragment;

    FileClickListener(BrowserFragment browserFragment) {
        fragment = browserFragment;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        try {
            FileInfo fileInfo = (FileInfo)adapterView.getItemAtPosition(position);
            if (fileInfo.getFileType() == FileType.UpOneLevel) {
                FileInfo upDir = BrowserFragment.getHostController().createItemSource().resolveDirectory(fragment.currentPath, fileInfo);
                fragment.openFile(upDir);
            } else {
                fragment.openFile(fileInfo);
            }
        } catch (Exception e) {
            BrowserFragment.showError(fragment, e.getMessage());
        }
    }
}
