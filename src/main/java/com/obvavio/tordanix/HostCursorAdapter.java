/*
 * Shows saved hosts from a database cursor, one inflated row per record. It checks the row whose
 * id equals the selected host id and wires each radio button to the activity's shared click
 * listener.
 */
package com.obvavio.tordanix;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.obvavio.entities.Host;
import com.obvavio.layouts.HostLayout;

final class HostCursorAdapter extends CursorAdapter {

    final HostsActivity activity;

    public HostCursorAdapter(final HostsActivity activity, final Context context, final Cursor c) {
        super(context, c);
        this.activity = activity;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        final HostLayout layout = (HostLayout) view;
        layout.setHost(new Host(cursor));
        // The checked state is recomputed on every bind, so recycled rows reflect the current
        // selection.
        layout.radioButton.setChecked(layout.getHost().databaseId == HostsActivity.getSelectedHostId(context));
        layout.radioButton.setOnClickListener(activity.clickListener);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        return inflater.inflate(LayoutIds.hostItemLayout, parent, false);
    }
}
