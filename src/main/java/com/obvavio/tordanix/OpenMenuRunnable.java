/*
 * Opens the hosts screen's options menu when run. Any exception is ignored rather than thrown to
 * the caller.
 */
package com.obvavio.tordanix;

final class OpenMenuRunnable implements Runnable {

    final HostsActivity activity;

    OpenMenuRunnable(final HostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.openOptionsMenu();
        } catch (Exception e) {
            // Do not rethrow
        }
    }
}
