/*
 * Wraps ControlsFragment.refreshStatus in a Runnable, so the refresh can be handed to code that
 * runs tasks later.
 */
package com.obvavio.tordanix.fragments;

final class RefreshRunnable implements Runnable {
	final ControlsFragment fragment;

	RefreshRunnable(ControlsFragment controlsFragment) {
		this.fragment = controlsFragment;
	}

	@Override
	public final void run() {
		this.fragment.refreshStatus();
	}
}
