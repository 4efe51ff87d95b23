/*
 * Animation listener that runs when the clear button's fade-out ends: it empties the search text
 * and hides the clear button. SearchBar attaches it while collapsing.
 */
package com.obvavio.layouts;

import android.view.View;
import android.view.animation.Animation;

final class ClearButtonFadeListener implements android.view.animation.Animation.AnimationListener {

	final SearchBar searchBar;
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Emptying the field also triggers SearchTextWatcher, which reports an empty query to the
		// listener.
		searchBar.editText.setText(null);
		searchBar.clearButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	ClearButtonFadeListener(SearchBar searchBar) {
		this.searchBar = searchBar;
	}
}
