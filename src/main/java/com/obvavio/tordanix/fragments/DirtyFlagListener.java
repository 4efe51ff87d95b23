package com.obvavio.tordanix.fragments;

import com.tordanix.tasks.Task;
import com.tordanix.tasks.TaskListener;

/**
 * Sets both pending flags on success and on failure alike. PlayerStateListener clears them again on
 * the next non-null status.
 */
final class DirtyFlagListener implements TaskListener {
    final ControlsFragment fragment;

    DirtyFlagListener(ControlsFragment controlsFragment) {
        this.fragment = controlsFragment;
    }

    private void markDirty() {
        this.fragment.volumeChanging = true;
        this.fragment.seekPending = true;
    }

    @Override
    public final void onSuccess(Task task) {
        markDirty();
    }

    @Override
    public final void onFailure(Task task) {
        markDirty();
    }
}
