/*
 * Reloads favorites when a host-changed broadcast carries new and old hosts whose connection types
 * differ, because the favorites query is chosen by connection type. A switch between hosts of the
 * same type keeps the current list.
 */
package com.obvavio.tordanix.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvavio.entities.Host;

final class HostChangedReceiver extends BroadcastReceiver {
    final FavoritesFragment fragment;

    HostChangedReceiver(FavoritesFragment favoritesFragment) {
        this.fragment = favoritesFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Host currentHost = intent.getParcelableExtra("NewHostKey");
        Host previousHost = intent.getParcelableExtra("OldHostKey");

        if (currentHost.type != previousHost.type) {
            fragment.loadFavorites();
        }
    }
}
