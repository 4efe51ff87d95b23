/*
 * Selects the host whose row holds the tapped child view.
 */
package com.obvavio.tordanix;

import android.view.View;

final class HostRowClickListener implements View.OnClickListener {

    final HostsActivity activity;

    HostRowClickListener(final HostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The view's parent is the row, so its list position gives the adapter's item id.
        final int position = activity.hostList.getPositionForView((View) v.getParent());
        final long id = activity.hostList.getAdapter().getItemId(position);
        HostsActivity.selectHost(activity, id);
    }
}
