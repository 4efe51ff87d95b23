/*
 * Visitor that gives the owning fragment's current skin to each visited view that implements
 * SkinTarget and leaves other views untouched.
 */
package com.obvavio.tordanix.fragments;

import android.view.View;

import com.obvavio.layouts.skin.SkinTarget;
import com.obvavio.ui.ViewVisitor;

final class SkinApplier implements ViewVisitor {
	@Override
	public final void visit(View view) {
		if (view instanceof SkinTarget) {
			((SkinTarget)view).setSkin(fragment.skin);
		}
	}
	
	final SkinnedFragment fragment;
	
	SkinApplier(SkinnedFragment fragment) {
		this.fragment = fragment;
	}
}
