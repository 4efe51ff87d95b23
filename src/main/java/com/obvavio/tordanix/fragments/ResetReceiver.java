/*
 * Resets the browser when its broadcast arrives: it cancels any pending request, empties the file
 * adapter, collapses the search bar, and drops the filter, the current path and the navigation
 * history.
 */
package com.obvavio.tordanix.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ResetReceiver extends BroadcastReceiver {
    final BrowserFragment fragment;

    ResetReceiver(BrowserFragment browserFragment) {
        fragment = browserFragment;
    }

    public final void onReceive(Context context, Intent intent) {
        if(fragment.pendingRequest != null) {
            fragment.pendingRequest.cancel(true);
            BrowserFragment.clearPendingRequest(fragment);
        }
        fragment.getFileAdapter().clear();
        fragment.searchBar.setExpanded(false);
        fragment.filteredItems = null;
        fragment.currentPath = null;
        fragment.history.clear();
    }
}
