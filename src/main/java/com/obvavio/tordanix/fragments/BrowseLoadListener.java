package com.obvavio.tordanix.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.flurry.android.FlurryAgent;
import com.obvavio.tordanix.AppController;
import com.obvavio.tordanix.R;
import com.obvavio.tordanix.FileListAdapter;
import com.obvavio.tordanix.StringIds;
import com.tordanix.tasks.DirectoryListingTask;
import com.tordanix.tasks.Task;
import com.tordanix.tasks.TaskListener;
import com.tordanix.entities.FileInfo;
import com.tordanix.entities.FileType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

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

        // Results from a task other than the current pendingRequest are dropped, for example one
        // replaced by openFile.
        if (listingTask == fragment.pendingRequest) {
            try {
                FileType type = listingTask.getFolder().getFileType();

                // Only directory and up-one-level listings update history and the list. Other
                // types still run the steps after this block.
                if (type == FileType.Directory || type == FileType.UpOneLevel) {
                    FileInfo folder = listingTask.getFolder();

                    // A push happens only when the folder differs from the top, so opening the
                    // same folder again does not add a duplicate.
                    if (fragment.history.size() == 0 || !folder.equals(fragment.history.peek())) {
                        fragment.history.push(listingTask.getFolder());
                    }

                    fragment.parentFolder = listingTask.getParentEntry();
                    fragment.searchBar.closeButton.setEnabled(fragment.parentFolder != null);
                    fragment.items = listingTask.getFiles();

                    // A null file list leaves the previous adapter contents in place.
                    if (fragment.items != null) {
                        Context context;

                        if (fragment.getActivity() != null) {
                            context = fragment.getActivity();
                        } else {
                            context = AppController.getInstance();
                        }

                        // The same rebuild as BrowserFragment.showItems: copy, hide Generic files
                        // if requested, sort, fill, and set the status text.
                        fragment.filteredItems = new ArrayList(fragment.items);
                        SharedPreferences prefs =
                                PreferenceManager.getDefaultSharedPreferences(context);

                        if (prefs.getBoolean(context.getString(StringIds.hideGenericFilesKey), false)) {
                            for (int i = 0; i < fragment.filteredItems.size(); ++i) {
                                FileInfo file = (FileInfo) fragment.filteredItems.get(i);

                                if (file.getFileType() == FileType.Generic) {
                                    fragment.filteredItems.remove(i);
                                    // Stepping i back re-checks the element that shifted into the
                                    // removed slot.
                                    i--;
                                }
                            }
                        }

                        try {
                            // A failing comparator leaves the list in its unsorted order.
                            Collections.sort(fragment.filteredItems, fragment.comparator);
                        } catch (Throwable ignored) {
                        }

                        FileListAdapter adapter = fragment.getFileAdapter();

                        adapter.clear();
                        Iterator itemsIterator = fragment.filteredItems.iterator();

                        while (itemsIterator.hasNext()) {
                            FileInfo file = (FileInfo) itemsIterator.next();
                            adapter.add(file);
                        }

                        if (fragment.filteredItems.size() > 0) {
                            fragment.statusText.setVisibility(View.INVISIBLE);
                        } else if (fragment.items.size() == 0) {
                            fragment.statusText.setVisibility(View.VISIBLE);
                            fragment.statusText.setText(StringIds.emptyFolderMessage);
                        } else {
                            fragment.statusText.setVisibility(View.VISIBLE);
                            fragment.statusText.setText(StringIds.noMatchesMessage);
                        }
                    }
                }

                LayoutAnimationController layoutAnimation =
                        AnimationUtils.loadLayoutAnimation(
                                fragment.getActivity(), R.anim.list_layout);
                fragment.listView.setLayoutAnimation(layoutAnimation);
                // A non-null currentPath stops onResume from reloading the root folder.
                fragment.currentPath = listingTask.fetchResponse();
                // Clearing this makes the next openFile switch to the loading state instead of
                // cancelling.
                fragment.pendingRequest = null;
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.listView.setVisibility(View.VISIBLE);
                FlurryAgent.logEvent("Browse");
            } catch (Exception exception) {
                // The exception is reported only while the fragment is resumed. Otherwise it is
                // dropped silently.
                if (fragment.resumed) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
                    AlertDialog dialog = dialogBuilder.create();
                    dialog.setTitle("An error occurred");
                    dialog.setMessage(exception.getLocalizedMessage());
                    dialog.show();
                }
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
