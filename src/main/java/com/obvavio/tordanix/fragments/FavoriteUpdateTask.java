/*
 * Applies a favorite lookup result on the main thread to the visible row that shows the same file.
 */
package com.obvavio.tordanix.fragments;

import android.view.View;

import com.obvavio.layouts.FileLayout;

final class FavoriteUpdateTask implements Runnable {
	@Override
	public final void run() {
		// Only rows currently attached to the list are scanned. A row must be exactly of class
		// FileLayout, and only the first row whose file matches is updated, so a file that has
		// scrolled off screen is left alone.
		for (int i = 0; i < this.checkTask.adapter.owner.listView.getChildCount(); ++i) {
			View child = this.checkTask.adapter.owner.listView.getChildAt(i);
			if (child.getClass().equals(FileLayout.class)) {
				FileLayout layout = (FileLayout) child;
				if (layout.getFileInfo().equals(this.checkTask.file)) {
					layout.setFavorite(this.favorite);
					break;
				}
			}
		}
	}

	final FavoriteCheckTask checkTask;
	final boolean favorite;

	FavoriteUpdateTask(FavoriteCheckTask checkTask, boolean favorite) {
		this.checkTask = checkTask;
		this.favorite = favorite;
	}
}
