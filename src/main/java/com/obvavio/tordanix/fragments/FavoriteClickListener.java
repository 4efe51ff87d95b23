/*
 * Opens a favorite when its row is tapped. A directory makes MainActivity select the browser tab
 * by its title and is handed to that tab's BrowserFragment.openFile, so the browser's progress and
 * history handling apply. Any other type gets a listing task from the host controller, started on
 * the current host with no listener attached. Both cases log an "Open favorite" event.
 */
package com.obvavio.tordanix.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.flurry.android.FlurryAgent;
import com.obvavio.tordanix.AppController;
import com.obvavio.tordanix.MainActivity;
import com.obvavio.tordanix.StringIds;
import com.tordanix.factory.TaskFactory;
import com.tordanix.tasks.DirectoryListingTask;
import com.tordanix.entities.FileInfo;
import com.tordanix.entities.FileType;

final class FavoriteClickListener implements AdapterView.OnItemClickListener {
    final FavoritesFragment fragment;

    FavoriteClickListener(FavoritesFragment favoritesFragment) {
        this.fragment = favoritesFragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int offset,
                                  long id) {
        FileInfo clickedItem = (FileInfo) adapterView.getItemAtPosition(offset);

        if (clickedItem.getFileType() == FileType.Directory) {
            String title = fragment.getString(StringIds.browserTabTitle);
            MainActivity activity = (MainActivity) fragment.getActivity();
            activity.selectTab(title);
            BrowserFragment browserFragment = (BrowserFragment)
                    activity.findFragment(BrowserFragment.class);
            browserFragment.openFile(clickedItem);
        } else {
            TaskFactory hostController = AppController.getInstance().getHostController();

            DirectoryListingTask listingTask = hostController.createListingTask(fragment.getActivity(), clickedItem);
            listingTask.start(AppController.getInstance().getHost());
        }

        FlurryAgent.logEvent("Open favorite");
    }
}
