package com.obvavio.tordanix.fragments;

import android.view.View;

import com.obvavio.layouts.skin.SkinTarget;
import com.obvavio.ui.ClickListener;

final class SkinApplier implements ClickListener {
	@Override
	public final void onClick(View view) {
		// Views that are not SkinTarget are skipped. The fragment's skin is read on each call.
		if (view instanceof SkinTarget) {
			((SkinTarget)view).setSkin(fragment.skin);
		}
	}
	
	final SkinnedFragment fragment;
	
	SkinApplier(SkinnedFragment fragment) {
		this.fragment = fragment;
	}
}
