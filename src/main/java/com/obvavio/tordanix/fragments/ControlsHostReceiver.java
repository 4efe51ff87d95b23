/*
 * Broadcast receiver tied to one ControlsFragment when it is constructed. Every intent it gets,
 * whatever its action or extras, first refreshes the fragment's host name and then refreshes its
 * control buttons through the fragment's current view.
 */
package com.obvavio.tordanix.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ControlsHostReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// On a host change, refreshes the label and the VLC-dependent buttons. A null view is
		// ignored there.
		this.fragment.updateHostName();
		ControlsFragment.updateControlButtons(this.fragment.getView());
	}
	
	private final ControlsFragment fragment;
	
	ControlsHostReceiver(ControlsFragment controlsFragment) {
		this.fragment = controlsFragment;
	}
}
