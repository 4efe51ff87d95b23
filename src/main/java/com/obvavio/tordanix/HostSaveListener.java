/*
 * Saves the host form when the dialog button is pressed. With no host it inserts a new row; with a
 * host it updates that row by id. If the edited host is the controller's current one, it swaps in
 * a host built from the new values and broadcasts the old and new hosts locally. The list cursor
 * is requeried at the end so the change shows.
 */
package com.obvavio.tordanix;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.obvavio.entities.ConnectionType;
import com.obvavio.entities.Host;

import data.AppDatabaseHelper;

final class HostSaveListener implements DialogInterface.OnClickListener {

    final HostsActivity activity;

    /**
     * Null means a new host is being added; otherwise this is the host being edited.
     */
    final Host host;

    final EditText nameField;

    final EditText hostField;

    final EditText portField;

    final EditText passwordField;

    final RadioGroup typeGroup;

    HostSaveListener(final HostsActivity activity, final Host host, final EditText nameField,
            final EditText hostField, final EditText portField, final EditText passwordField,
            final RadioGroup typeGroup) {
        this.activity = activity;
        this.host = host;
        this.nameField = nameField;
        this.hostField = hostField;
        this.portField = portField;
        this.passwordField = passwordField;
        this.typeGroup = typeGroup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every text field is trimmed before saving, so a port typed as " 8080 " is stored as
        // "8080".
        ContentValues v = new ContentValues(4);
        if (host != null)
            v.put("_id", host.databaseId);
        v.put("name", nameField.getText().toString().trim());
        v.put("host", hostField.getText().toString().trim());
        v.put("port", portField.getText().toString().trim());
        v.put("password", passwordField.getText().toString().trim());
        // Any checked button other than the MPC one, including no button at all, saves the VLC
        // type.
        v.put("type",
                typeGroup.getCheckedRadioButtonId() == ResourceIds.mpcRadioButton ? ConnectionType.MPC
                        .ordinal() : ConnectionType.VLC.ordinal());

        final AppDatabaseHelper helper = new AppDatabaseHelper(activity);
        final SQLiteDatabase database = helper.getWritableDatabase();
        if (host == null) {
            database.insertOrThrow("hosts", null, v);
        } else {
            database.update("hosts", v, "_id = " + host.databaseId, null);

            AppController controller = AppController.getInstance();
            // Only the active host is swapped, so editing any other host leaves the controller
            // alone and sends no broadcast.
            if (controller.getHost().databaseId == host.databaseId) {
                Host old = controller.getHost();
                controller.setHost(new Host(v));
                Intent i = new Intent("HostChangedBroadcast");
                i.putExtra("OldHostKey", old);
                i.putExtra("NewHostKey", controller.getHost());
                LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(i);
            }
        }
        helper.close();
        HostsActivity.getHostAdapter(activity).getCursor().requery();
    }
}
