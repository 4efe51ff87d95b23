/*
 * Shows file rows for the browser fragment and marks favorites without blocking the UI thread.
 * Each row is drawn unmarked, a background check looks its file up, and the result is applied on
 * the main thread. Refreshes and file changes announce a favorites change through a local
 * broadcast.
 */
package com.obvavio.tordanix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.obvavio.layouts.FileLayout;
import com.obvavio.tordanix.FileListAdapter;
import com.tordanix.entities.FileInfo;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class BrowserFileAdapter extends FileListAdapter {
	/**
	 * One worker thread with an unbounded queue runs the lookups in order. Allowing core timeout
	 * lets that thread end after 60 idle seconds.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
	/**
	 * Bound to the main looper, so the posted FavoriteUpdateTask touches views on the UI thread.
	 */
	Handler handler;

	public BrowserFileAdapter(BrowserFragment owner, Context context, List<FileInfo> files) {
		super(context, files, owner.getMainActivity().skin);
		this.owner = owner;
		this.handler = new Handler(Looper.getMainLooper());
		executor.allowCoreThreadTimeOut(true);
	}

	@Override
	protected final void onRefresh() {
		LocalBroadcastManager.getInstance(this.owner.getActivity().getApplicationContext())
				.sendBroadcast(new Intent("FavoritesChangedBroadcast"));
	}

	@Override
	protected final void onFileChanged(FileInfo file) {
		LocalBroadcastManager.getInstance(this.owner.getActivity().getApplicationContext())
				.sendBroadcast(new Intent("FavoritesChangedBroadcast"));
	}

	@Override
	public final View getView(int position, View view, ViewGroup group) {
		FileInfo file = this.getItem(position);
		// A lookup is queued on every call, including each time a recycled row is bound again.
		this.executor.execute(new FavoriteCheckTask(this, file));

		FileLayout layout = (FileLayout) super.getView(position, view, group);
		// Reset first because a reused row may still carry the mark of the file it showed before;
		// the queued lookup sets the real value later.
		layout.setFavorite(false);

		return layout;
	}

	final BrowserFragment owner;
}
