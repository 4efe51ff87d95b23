/*
 * Loads the favorites for one player type off the main thread. onPreExecute opens the favorites
 * database on first use. doInBackground runs a query where PlayerType equals the first parameter.
 * onPostExecute wraps the result in a new FavoritesAdapter on the fragment and shows it with the
 * list layout animation.
 */
package com.obvavio.tordanix.fragments;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

import com.j256.ormlite.stmt.QueryBuilder;
import com.obvavio.tordanix.R;
import com.tordanix.command.PlayerType;

import java.util.List;

import data.FileDatabase;

final class LoadFavoritesTask extends AsyncTask {
    final FavoritesFragment fragment;

    LoadFavoritesTask(FavoritesFragment favoritesFragment) {
        this.fragment = favoritesFragment;
    }

    /**
     * @return List<FileInfo>
     */
    private List queryByPlayerType(PlayerType ... params) {
        List favorites = null;
        try {
            synchronized(this) {
                QueryBuilder queryBuilder = fragment.favoritesDao.queryBuilder();
                queryBuilder.where().eq("PlayerType", params[0]);
                favorites = fragment.favoritesDao.query(queryBuilder.prepare());
            }
        } catch (Exception unused) {
        }
        return favorites;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return queryByPlayerType((PlayerType[]) params);
    }

    @Override
    protected final void onPostExecute(Object favorites) {
        List items = (List) favorites;
        // If the fragment was detached before the query finished, it is left untouched.
        if (fragment.getActivity() != null) {
            fragment.adapter = new FavoritesAdapter(fragment, fragment.getActivity(), items);
            if (fragment.listView != null) {
                fragment.listView.setAdapter(fragment.adapter);
                fragment.listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(
                        fragment.getActivity(), R.anim.list_layout));
            }

            fragment.updateEmptyView();
        }
    }

    @Override
    protected final void onPreExecute() {
        try {
            if (fragment.favoritesDao == null) {
                fragment.favoritesDao = new FileDatabase(fragment.getActivity());
            }
        } catch (Exception ignored) {
        }

    }
}
