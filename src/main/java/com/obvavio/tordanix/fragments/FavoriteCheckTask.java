/*
 * Runs on the adapter's worker thread to find whether a file's URL is stored in the file database,
 * then posts the answer to the main thread.
 */
package com.obvavio.tordanix.fragments;

import com.tordanix.entities.FileInfo;

import java.sql.SQLException;

final class FavoriteCheckTask implements Runnable {
	@Override
	public final void run() {
		boolean favorite = false;
		try {
			// A database error is treated as not favorite.
			if (adapter.fileDatabase.findByUrl(this.file.getURL()).size() != 0) {
				favorite = true;
			}
		} catch (SQLException ex) {
			// ignore
		}

		adapter.handler.post(new FavoriteUpdateTask(this, favorite));
	}

	final BrowserFileAdapter adapter;
	final FileInfo file;

	FavoriteCheckTask(BrowserFileAdapter adapter, FileInfo file) {
		this.adapter = adapter;
		this.file = file;
	}
}
