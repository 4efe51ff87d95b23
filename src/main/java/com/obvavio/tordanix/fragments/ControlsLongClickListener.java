/*
 * Handles a long press on any view it is attached to by calling ControlsFragment.toggleSubtitle.
 * It returns true so the press is consumed.
 */
package com.obvavio.tordanix.fragments;

import android.view.View;

final class ControlsLongClickListener implements View.OnLongClickListener {
	final ControlsFragment fragment;

	ControlsLongClickListener(ControlsFragment controlsFragment) {
		this.fragment = controlsFragment;
	}

	@Override
	public final boolean onLongClick(View view) {
		fragment.toggleSubtitle();
		return true;
	}
}
