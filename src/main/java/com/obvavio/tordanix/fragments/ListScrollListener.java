package com.obvavio.tordanix.fragments;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
    final BrowserFragment fragment;

    ListScrollListener(BrowserFragment browserFragment) {
        fragment = browserFragment;
    }

    /**
     * Left empty; only changes of scroll state matter here.
     */
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Only touch scrolling hides the keyboard; flings and idle states leave it as it is.
     */
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // hide the keyboard once the user starts touch scrolling
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(fragment.searchBar.editText.getWindowToken(), 0);
            // Focus is dropped as well, so the search field is no longer the focused view.
            fragment.searchBar.editText.clearFocus();
        }
    }
}
