/*
 * Carries out the edit, test or delete action chosen from a host's quick-action menu and logs each
 * choice as an analytics event. Edit and test rebuild the host from the adapter's cursor row at
 * the stored position. Delete works from the stored database id.
 */
package com.obvavio.tordanix;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.flurry.android.FlurryAgent;
import com.obvavio.entities.Host;

import data.AppDatabaseHelper;
import popup.menu.action.ActionListener;
import popup.menu.action.ActionPopup;

final class HostMenuActionListener implements ActionListener {

    final HostLongClickListener listener;

    final int position;

    final long id;

    HostMenuActionListener(final HostLongClickListener listener, final int position, final long id) {
        this.listener = listener;
        this.position = position;
        this.id = id;
    }

    @Override
    public final void onItemClick(ActionPopup menu, int which) {
        if (which == 123) {
            FlurryAgent.logEvent("Edit host");
            HostsActivity.editHost(listener.activity,
                    new Host((Cursor) HostsActivity.getHostAdapter(listener.activity).getItem(position)));
        } else if (which == 125) {
            FlurryAgent.logEvent("Test host");
            Host h = new Host((Cursor) HostsActivity.getHostAdapter(listener.activity).getItem(position));
            try {
                // Test opens the host's built URL in whatever app handles a view intent. Any
                // exception, such as no handler or a bad URL, is swallowed and nothing else
                // happens.
                Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(h.buildUrl()));
                listener.activity.startActivity(i);
            } catch (Exception e) {
                // Do nothing
            }
        }
        else {
            FlurryAgent.logEvent("Delete host");
            // Deleting the selected host first sets the stored selection to -1 and swaps the
            // controller to the dummy host. It then broadcasts the old and new hosts locally, so
            // listeners drop the host before its row is deleted.
            if (id == HostsActivity.getSelectedHostId(listener.activity)) {
                HostsActivity.saveSelectedHostId(listener.activity, -1L);

                AppController controller = AppController.getInstance();
                Host old = controller.getHost();
                controller.setHost(Host.DUMMY);
                Intent i = new Intent("HostChangedBroadcast");
                i.putExtra("OldHostKey", old);
                i.putExtra("NewHostKey", controller.getHost());
                LocalBroadcastManager.getInstance(listener.activity.getApplicationContext()).sendBroadcast(i);
            }
            final AppDatabaseHelper helper = new AppDatabaseHelper(listener.activity);
            final SQLiteDatabase database = helper.getWritableDatabase();
            database.delete("hosts", "_id=" + id, null);
            helper.close();
            // Requery refreshes the list so the deleted row disappears.
            HostsActivity.getHostAdapter(listener.activity).getCursor().requery();
        }
    }
}
