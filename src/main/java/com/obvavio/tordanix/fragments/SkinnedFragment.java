/*
 * Base fragment that keeps a theme palette and pushes it to every skinnable view in its view tree.
 */
package com.obvavio.tordanix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obvavio.entities.ThemePalette;
import com.obvavio.tordanix.MainActivity;
import com.obvavio.ui.ViewTraverser;

public class SkinnedFragment extends Fragment {
	public ThemePalette skin;
	
	protected final MainActivity getMainActivity() {
		return (MainActivity)getActivity();
	}
	
	/**
	 * The skin is stored before the traversal because SkinApplier reads it back from this
	 * fragment.
	 */
	public void setSkin(ThemePalette skin) {
		this.skin = skin;
		// Walks the view tree with SkinApplier so every SkinTarget gets the skin.
		ViewTraverser.create(new SkinApplier(this)).traverse(getView());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onCreateView, so getView() returns the inflated tree to skin with the
		// activity's palette.
		setSkin(((MainActivity)getActivity()).skin);
	}
}
