/*
 * On each favorites-changed broadcast, reloads the whole favorites list through loadFavorites,
 * which starts a new background query.
 */
package com.obvavio.tordanix.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FavoritesChangedReceiver extends BroadcastReceiver {
	final FavoritesFragment fragment;

	FavoritesChangedReceiver(FavoritesFragment favoritesFragment) {
		this.fragment = favoritesFragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		fragment.loadFavorites();
	}
}
