/*
 * Handles the end of each directory listing that BrowserFragment starts and writes the result into
 * that fragment's fields and views. On success it ignores every task except the fragment's
 * pendingRequest. For a folder-type entry it records the folder in history, stores the parent
 * entry and the file list, and calls showItems. On failure it clears the request and reports an
 * error. Both paths hide the progress bar that openFile made visible.
 */
package com.obvavio.tordanix.fragments;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.flurry.android.FlurryAgent;
import com.obvavio.tordanix.AppController;
import com.obvavio.tordanix.R;
import com.tordanix.tasks.DirectoryListingTask;
import com.tordanix.tasks.Task;
import com.tordanix.tasks.TaskListener;
import com.tordanix.entities.FileInfo;
import com.tordanix.entities.FileType;

/**
 * Receives directory listings. onSuccess consumes the listing result, and onFailure resets the
 * loading state.
 */
final class BrowseLoadListener implements TaskListener {
    final BrowserFragment fragment;

    BrowseLoadListener(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override
    public final void onSuccess(Task task) {
        DirectoryListingTask listingTask = (DirectoryListingTask) task;

        // openFile replaces pendingRequest with each new request, so a result from an earlier
        // listing that still arrives fails this check and is dropped.
        if (listingTask == fragment.pendingRequest) {
            try {
                FileType type = listingTask.getFolder().getFileType();

                if (type == FileType.Directory || type == FileType.UpOneLevel) {
                    FileInfo folder = listingTask.getFolder();

                    // The folder is pushed only when the stack is empty or its top entry is a
                    // different folder, so reopening the folder already on top leaves a single
                    // entry for it.
                    if (fragment.history.size() == 0 || !folder.equals(fragment.history.peek())) {
                        fragment.history.push(listingTask.getFolder());
                    }

                    fragment.parentFolder = listingTask.getParentEntry();
                    // The close button is enabled only when the listing returned a parent entry.
                    fragment.searchBar.closeButton.setEnabled(fragment.parentFolder != null);
                    fragment.items = listingTask.getFiles();

                    BrowserFragment.showItems(fragment);
                }

                LayoutAnimationController layoutAnimation =
                        AnimationUtils.loadLayoutAnimation(
                                fragment.getActivity(), R.anim.list_layout);
                fragment.listView.setLayoutAnimation(layoutAnimation);
                // This runs for every accepted result, not only for folders. Once currentPath is
                // non-null, onResume no longer loads the root.
                fragment.currentPath = listingTask.fetchResponse();
                fragment.pendingRequest = null;
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.listView.setVisibility(View.VISIBLE);
                FlurryAgent.logEvent("Browse");
            } catch (Exception exception) {
                BrowserFragment.showError(fragment, exception.getLocalizedMessage());
            }
        }
    }

    @Override
    public final void onFailure(Task task) {
        // Clears the pending request without checking which task finished, then shows the empty
        // container and, while resumed, the error dialog.
        fragment.pendingRequest = null;
        fragment.emptyContainer.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.INVISIBLE);
        BrowserFragment.showError(fragment, AppController.getInstance().getString(R.string.load_failed));
    }
}
