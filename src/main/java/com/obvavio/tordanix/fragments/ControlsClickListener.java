/*
 * Routes taps on the control buttons to ControlsFragment by comparing the clicked view's id with
 * ResourceIds values. Three ids start the preferences, info or hosts activity with an explicit
 * intent. Each other matched id calls one fragment method, and an unmatched id does nothing.
 */
package com.obvavio.tordanix.fragments;

import android.content.Intent;
import android.view.View;

import com.obvavio.tordanix.HostsActivity;
import com.obvavio.tordanix.InfoActivity;
import com.obvavio.tordanix.PreferencesActivity;
import com.obvavio.tordanix.ResourceIds;

final class ControlsClickListener implements View.OnClickListener {
    final ControlsFragment fragment;

    ControlsClickListener(ControlsFragment controlsFragment) {
        this.fragment = controlsFragment;
    }

    @Override
    public final void onClick(View view) {
        // An if-else chain compares the ids at run time, which a switch could do only with
        // compile-time constants. Only the first matching branch runs.
        int id = view.getId();

        if (id == ResourceIds.preferencesButton) {
            fragment.startActivity(new Intent(fragment.getActivity(), PreferencesActivity.class));
        } else if (id == ResourceIds.infoButton) {
            fragment.startActivity(new Intent(fragment.getActivity(), InfoActivity.class));
        } else if (id == ResourceIds.hostsButton) {
            fragment.startActivity(new Intent(fragment.getActivity(), HostsActivity.class));
        } else if (id == ResourceIds.rewindButton) {
            fragment.rewind();
        } else if (id == ResourceIds.fastForwardButton) {
            fragment.fastForward();
        } else if (id == ResourceIds.previousFileButton) {
            fragment.previousFile();
        } else if (id == ResourceIds.playPauseButton) {
            fragment.togglePlayPause();
        } else if (id == ResourceIds.nextFileButton) {
            fragment.nextFile();
        } else if (id == ResourceIds.screenshotButton) {
            fragment.captureScreenshot();
        } else if (id == ResourceIds.afterPlaybackButton) {
            fragment.showAfterPlaybackMenu();
        } else if (id == ResourceIds.fullscreenButton) {
            fragment.toggleFullscreen();
        } else if (id == ResourceIds.audioTrackButton) {
            fragment.nextAudioTrack();
        } else if (id == ResourceIds.subtitleButton) {
            fragment.nextSubtitle();
        } else if (id == ResourceIds.volumeDownButton) {
            // Both volume buttons share one method, and the boolean gives the direction, true for
            // up.
            fragment.adjustVolume(false);
        } else if (id == ResourceIds.volumeUpButton) {
            fragment.adjustVolume(true);
        } else if (id == ResourceIds.subDelayMinusButton) {
            fragment.subDelayMinus();
        } else if (id == ResourceIds.sourceLevelButton) {
            fragment.toggleSourceLevel();
        } else if (id == ResourceIds.subDelayPlusButton) {
            fragment.subDelayPlus();
        }
    }
}
