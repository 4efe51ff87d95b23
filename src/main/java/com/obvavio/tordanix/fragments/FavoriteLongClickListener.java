/*
 * Shows a two-item popup, Open with id 0 and Delete with id 1, anchored to the long-pressed row.
 * The choice goes to the fragment's FavoriteActionListener.
 */
package com.obvavio.tordanix.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.obvavio.layouts.QuickActionMenu;
import com.obvavio.tordanix.StringIds;

import popup.menu.action.ActionItem;

final class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
    final FavoritesFragment fragment;

    FavoriteLongClickListener(FavoritesFragment favoritesFragment) {
        this.fragment = favoritesFragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view,
                                         int offset, long id) {
        ActionItem itemOpen = new ActionItem(0, fragment.getString(StringIds.openAction), null);
        ActionItem itemDelete = new ActionItem(1, fragment.getString(StringIds.deleteAction), null);

        QuickActionMenu menu = new QuickActionMenu(fragment.getActivity());
        menu.addItem(itemOpen);
        menu.addItem(itemDelete);
        menu.setActionListener(fragment.actionListener);
        // The popup keeps the list position so the chosen action can find the item again.
        menu.position = offset;
        menu.show(view);
        // Returning true consumes the long press, so the list does not also deliver an item click
        // for it.
        return true;
    }
}
