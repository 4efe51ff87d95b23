/*
 * A FileListAdapter for favorite rows, skinned at construction with the main activity's skin.
 * Every row view is marked as a favorite. When the base adapter reports a file as changed, the
 * entry is removed from the list and the fragment's empty view is updated.
 */
package com.obvavio.tordanix.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvavio.layouts.FileLayout;
import com.obvavio.tordanix.FileListAdapter;
import com.tordanix.entities.FileInfo;

import java.util.List;

final class FavoritesAdapter extends FileListAdapter {
    final FavoritesFragment fragment;

    public FavoritesAdapter(FavoritesFragment favoritesFragment, Context context, List items) {
        super(context, items, favoritesFragment.getMainActivity().skin);

        this.fragment = favoritesFragment;
    }

    @Override
    protected final void onFileChanged(FileInfo fileInfo) {
        remove(fileInfo);
        fragment.updateEmptyView();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup pv) {
        FileLayout layout = (FileLayout) super.getView(position, convertView, pv);
        layout.setFavorite(true);
        return layout;
    }
}
