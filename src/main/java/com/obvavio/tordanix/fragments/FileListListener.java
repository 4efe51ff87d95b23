package com.obvavio.tordanix.fragments;

import com.obvavio.layouts.SearchListener;

final class FileListListener implements SearchListener {
	final BrowserFragment browser;

	FileListListener(BrowserFragment browser) {
		this.browser = browser;
	}

	@Override
	public final void onClose() {
		// open the parent folder
		if (browser.parentFolder != null) {
			// Does nothing when no parent folder is known yet. As in navigateUp, the folder shown
			// and its parent leave history, and the parent is pushed back when its listing arrives.
			if (browser.history.size() > 1) {
				browser.history.pop();
				browser.history.pop();
			}
			browser.openFile(browser.parentFolder);
		}
	}

	@Override
	public final void onQueryChange(String query) {
		BrowserFragment.filterItems(browser, query);
	}

	@Override
	public final void onAction() {
		// The search action reloads currentFolder.
		browser.openFile(browser.currentFolder);
	}
}
