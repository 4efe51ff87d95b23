/*
 * Completes SearchBar's collapse. When the open button's return slide ends, its saved collapsed
 * params are restored and the close, action and menu buttons are shown again.
 */
package com.obvavio.layouts;

import android.view.View;
import android.view.animation.Animation;

final class SearchBarRestoreListener implements android.view.animation.Animation.AnimationListener {

	final SearchBar searchBar;
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// These params were captured in SearchBar.onFinishInflate, before any expansion replaced
		// them.
		searchBar.openButton.setLayoutParams(searchBar.openLayoutParams);
		searchBar.openButton.clearAnimation();
		
		searchBar.closeButton.setVisibility(View.VISIBLE);
		searchBar.actionButton.setVisibility(View.VISIBLE);
		searchBar.menuButton.setVisibility(View.VISIBLE);	
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	SearchBarRestoreListener(SearchBar searchBar) {
		this.searchBar = searchBar;
	}
}
