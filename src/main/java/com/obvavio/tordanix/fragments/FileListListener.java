package com.obvavio.tordanix.fragments;

import com.obvavio.layouts.SearchListener;

final class FileListListener implements SearchListener {
	final BrowserFragment browser;

	FileListListener(BrowserFragment browser) {
		this.browser = browser;
	}

	@Override
	public final void onClose() {
		// reopen the root folder
		if (browser.rootFolder != null) {
			// Does nothing when no root folder is known yet.
			browser.openFile(browser.rootFolder);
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
