/*
 * Opens SortPrefsActivity from the fragment's activity when the clicked view is tapped.
 */
package com.obvavio.tordanix.fragments;

import android.content.Intent;
import android.view.View;

import com.obvavio.tordanix.SortPrefsActivity;

 final class SortClickListener implements View.OnClickListener {
    final BrowserFragment fragment;

    SortClickListener(BrowserFragment browserFragment) {
        fragment = browserFragment;
    }

    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), SortPrefsActivity.class));
    }
}
