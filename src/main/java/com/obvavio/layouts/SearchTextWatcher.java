/*
 * Text watcher on the search field. After every edit, typed or programmatic, it shows the clear
 * button only while text exists and reports the whole query to the SearchBar's listener.
 */
package com.obvavio.layouts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	final SearchBar searchBar;
	
	@Override
	public final void afterTextChanged(Editable s) {
		searchBar.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		// This also fires on programmatic clears, so the listener receives an empty string.
		searchBar.listener.onQueryChange(s.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	SearchTextWatcher(SearchBar searchBar) {
		this.searchBar = searchBar;
	}
}
