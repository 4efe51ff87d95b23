/*
 * On a long press on a host row, shows a quick-action menu with edit, test and delete entries. The
 * choice goes to a HostMenuActionListener that holds the row's position and id.
 */
package com.obvavio.tordanix;

import android.view.View;
import android.widget.AdapterView;

import com.obvavio.layouts.QuickActionMenu;

import popup.menu.action.ActionItem;

final class HostLongClickListener implements AdapterView.OnItemLongClickListener {

    final HostsActivity activity;

    HostLongClickListener(final HostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        QuickActionMenu menu = new QuickActionMenu(activity);
        // Ids 123 (edit), 125 (test) and 124 (delete) must match the values HostMenuActionListener
        // compares. That listener treats any id besides 123 and 125 as delete.
        menu.addItem(new ActionItem(123, activity.getString(StringIds.editHostLabel), activity.getResources().getDrawable(
                DrawableIds.editIcon)));
        menu.addItem(new ActionItem(125, activity.getString(StringIds.testHostLabel), activity.getResources().getDrawable(
                DrawableIds.testIcon)));
        menu.addItem(new ActionItem(124, activity.getString(StringIds.deleteHostLabel), activity.getResources().getDrawable(
                DrawableIds.deleteIcon)));
        menu.setActionListener(new HostMenuActionListener(this, position, id));
        menu.position = position;
        menu.show(view);
        return true;
    }
}
