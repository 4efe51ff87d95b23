/*
 * Lists the saved favorites for the current host's player type. loadFavorites runs a
 * LoadFavoritesTask that queries the favorites database in the background and installs a new
 * FavoritesAdapter when done. It runs when the view is first created, on favorites-changed
 * broadcasts, and on host changes that switch the connection type. Taps, long presses and popup
 * actions are handled by helper classes that read listView, adapter and favoritesDao directly.
 */
package com.obvavio.tordanix.fragments;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvavio.entities.ConnectionType;
import com.obvavio.entities.ThemePalette;
import com.obvavio.tordanix.AppController;
import com.obvavio.tordanix.FileListAdapter;
import com.obvavio.tordanix.LayoutIds;
import com.obvavio.tordanix.ResourceIds;
import com.tordanix.command.PlayerType;

import data.FileDatabase;
import popup.menu.action.ActionListener;

public class FavoritesFragment extends SkinnedFragment {

    ListView listView;
    FileDatabase favoritesDao;
    FileListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new FavoriteClickListener(this);
    AdapterView.OnItemLongClickListener itemLongClickListener = new FavoriteLongClickListener(this);
    ActionListener actionListener = new FavoriteActionListener(this);
    private View emptyView;
    private BroadcastReceiver hostChangedReceiver = new HostChangedReceiver(this);
    private BroadcastReceiver favoritesChangedReceiver =
            new FavoritesChangedReceiver(this);

    final void loadFavorites() {
        LoadFavoritesTask loadTask = new LoadFavoritesTask(this);

        // MPC hosts load MPC favorites, and every other connection type loads VLC favorites.
        final PlayerType playerType =
                AppController.getInstance().getHost().type == ConnectionType.MPC ?
                        PlayerType.MPC : PlayerType.VLC;
        loadTask.execute(new PlayerType[]{playerType});
    }

    /**
     * emptyView is null until onCreateView. The empty view is shown when the adapter has no rows
     * and set to GONE otherwise.
     */
    final void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void setSkin(ThemePalette theme) {
        super.setSkin(theme);

        if (adapter != null) {
            adapter.setSkin(theme);
        }
    }

    @Override
    public void onActivityCreated(Bundle icicle) {
        super.onActivityCreated(icicle);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Both receivers use the application context's LocalBroadcastManager and stay registered
        // until onDestroy, so reloads can run while no view exists.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
        IntentFilter intentFilter = new IntentFilter("FavoritesChangedBroadcast");
        manager.registerReceiver(favoritesChangedReceiver, intentFilter);
        intentFilter = new IntentFilter("HostChangedBroadcast");
        manager.registerReceiver(hostChangedReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity().getApplicationContext());
        manager.unregisterReceiver(favoritesChangedReceiver);
        manager.unregisterReceiver(hostChangedReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentFavorites, container, false);

        listView = (ListView) view.findViewById(ResourceIds.favoritesList);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        // adapter is null before the first load, so the list starts empty. When the view is
        // recreated, the earlier adapter is reused and no new query runs.
        listView.setAdapter(adapter);

        if (adapter == null) {
            loadFavorites();
        }

        // loadFavorites has already started at this point, but its onPostExecute runs on the main
        // thread after this method returns, so emptyView is set by then.
        emptyView = view.findViewById(ResourceIds.favoritesEmptyView);

        if (adapter != null) {
            updateEmptyView();
        }

        AppController.getInstance();
        AppController.isDebuggable();

        return view;
    }
}
