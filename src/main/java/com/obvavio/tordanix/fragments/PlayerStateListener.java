/*
 * Receives each player status poll for ControlsFragment and schedules the next poll whether the
 * request succeeded or failed.
 */
package com.obvavio.tordanix.fragments;

import com.tordanix.tasks.PlayerStatusTask;
import com.tordanix.tasks.Task;
import com.tordanix.tasks.TaskListener;

final class PlayerStateListener implements TaskListener {
    final ControlsFragment fragment;

    PlayerStateListener(ControlsFragment controlsFragment) {
        this.fragment = controlsFragment;
    }

    @Override
    public final void onSuccess(Task task) {
        this.fragment.status = ((PlayerStatusTask) task).fetchResponse();
        this.fragment.updateStatus(this.fragment.status, this.fragment.seekPending, this.fragment.volumeChanging);
        // The flags go to updateStatus before they are cleared. They are cleared only for a
        // non-null status, so a pending seek or volume change from the seek bars or
        // DirtyFlagListener outlasts an empty reply.
        if (this.fragment.status != null) {
            this.fragment.volumeChanging = false;
            this.fragment.seekPending = false;
        }
        this.fragment.schedulePolling();
    }

    @Override
    public final void onFailure(Task task) {
        this.fragment.updateStatus(null, false, false);
        this.fragment.schedulePolling();
    }
}
