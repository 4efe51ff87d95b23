/*
 * Completes SearchBar's expand. When the open button's slide ends, the button takes over the close
 * button's layout params, and the close, action and menu buttons are hidden.
 */
package com.obvavio.layouts;

import android.view.View;
import android.view.animation.Animation;

final class SearchBarCollapseListener implements android.view.animation.Animation.AnimationListener {

	final SearchBar searchBar;
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// The params are swapped before the held translation is cleared, so the button stays where
		// the slide ended.
		searchBar.openButton.setLayoutParams(searchBar.closeButton.getLayoutParams());
		searchBar.openButton.clearAnimation();
		
		searchBar.closeButton.setVisibility(View.INVISIBLE);
		searchBar.actionButton.setVisibility(View.INVISIBLE);
		searchBar.menuButton.setVisibility(View.INVISIBLE);		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	SearchBarCollapseListener(SearchBar searchBar) {
		this.searchBar = searchBar;
	}
}
