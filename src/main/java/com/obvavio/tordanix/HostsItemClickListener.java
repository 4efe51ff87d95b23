/*
 * Selects a host when its list row is tapped. It uses the adapter's row id, which for a cursor
 * adapter is the record's _id.
 */
package com.obvavio.tordanix;

import android.view.View;
import android.widget.AdapterView;

final class HostsItemClickListener implements AdapterView.OnItemClickListener {

    final HostsActivity activity;

    HostsItemClickListener(final HostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HostsActivity.selectHost(activity, id);
    }
}
