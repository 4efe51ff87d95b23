/*
 * Keeps a dialog's positive button enabled only while the watched text field is not empty.
 */
package com.obvavio.tordanix;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

final class HostNameWatcher implements TextWatcher {

    final HostsActivity activity;

    final AlertDialog dialog;

    HostNameWatcher(final HostsActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every edit, so clearing the field from "a" to "" disables the button
        // straight away.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
