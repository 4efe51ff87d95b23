/*
 * Sends user changes on ControlsFragment's volume and seek bars to onSeekBarChanged. From the
 * first touch it sets the matching flag, volumeChanging or seekPending, which PlayerStateListener
 * clears after the next non-null status.
 */
package com.obvavio.tordanix.fragments;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ControlsFragment fragment;

    SeekBarListener(ControlsFragment controlsFragment) {
        this.fragment = controlsFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
        // Progress set from code arrives with fromUser false, so it sets no flag and sends
        // nothing.
        if (fromUser) {
            if (seekBar == fragment.volumeBar) {
                fragment.volumeChanging = true;
            } else if (seekBar == fragment.seekBar) {
                fragment.seekPending = true;
            }

            fragment.onSeekBarChanged(seekBar);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == fragment.volumeBar) {
            fragment.volumeChanging = true;
        } else if (seekBar == fragment.seekBar) {
            fragment.seekPending = true;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The final position is sent once more when the finger lifts, after any values already
        // sent while dragging.
        fragment.onSeekBarChanged(seekBar);
    }
}
