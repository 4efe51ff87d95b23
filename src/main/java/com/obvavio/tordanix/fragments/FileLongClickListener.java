/*
 * Shows the fragment's file popup anchored to the long-pressed row. Returning true consumes the
 * long press, so no item click follows.
 */
package com.obvavio.tordanix.fragments;

import android.view.View;
import android.widget.AdapterView;

final class FileLongClickListener implements AdapterView.OnItemLongClickListener {
    final BrowserFragment fragment;

    FileLongClickListener(BrowserFragment browserFragment) {
        fragment = browserFragment;
    }

    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        BrowserFragment.createFilePopup(fragment, position).show(view);
        return true;
    }
}
