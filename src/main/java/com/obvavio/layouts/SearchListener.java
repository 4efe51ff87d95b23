/*
 * Callbacks a SearchBar sends for query edits, close clicks and action clicks.
 */
package com.obvavio.layouts;

public interface SearchListener {
	void onQueryChange(String query);
	void onClose();
	void onAction();
}
