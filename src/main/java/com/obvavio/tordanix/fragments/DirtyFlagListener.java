package com.obvavio.tordanix.fragments;

import com.tordanix.tasks.Task;
import com.tordanix.tasks.TaskListener;

/**
 * Sets both pending flags on start and on finish alike. PlayerStateListener clears them again on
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
    public final void onStart(Task task) {
        markDirty();
    }

    @Override
    public final void onFinish(Task task) {
        markDirty();
    }
}
