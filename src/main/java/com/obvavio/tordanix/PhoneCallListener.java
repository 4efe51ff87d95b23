/*
 * Pauses the player when the phone rings and plays it again when the call state returns to idle.
 * Each step happens only if its own setting is on, and both settings default to off.
 */
package com.obvavio.tordanix;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tordanix.command.PlayerCommand;
import com.tordanix.tasks.CommandTask;

final class PhoneCallListener extends PhoneStateListener {

    final AppController controller;

    PhoneCallListener(final AppController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        final boolean shouldPause = state == TelephonyManager.CALL_STATE_RINGING
                && controller.preferences.getBoolean(controller.getString(StringIds.pauseOnCallKey), false);
        if (shouldPause) {
            // Each command gets a fresh task from the current host controller and is sent to the
            // controller's host.
            CommandTask task = controller.getHostController().createCommandTask();
            task.withCommand(PlayerCommand.Pause);
            task.start(controller.host);
        }

        // Resume does not check whether a pause was sent, so with this setting on, every idle
        // report sends Play.
        final boolean shouldResume = state == TelephonyManager.CALL_STATE_IDLE
                && controller.preferences.getBoolean(controller.getString(StringIds.resumeAfterCallKey), false);
        if (shouldResume) {
            CommandTask task = controller.getHostController().createCommandTask();
            task.withCommand(PlayerCommand.Play);
            task.start(controller.host);
        }
    }
}
