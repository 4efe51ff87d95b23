package com.obvavio.tordanix;

import android.view.View;
import android.widget.AdapterView;

import b.a.a.a_2;

import com.obvavio.layouts.QuickActionMenu;

final class HostLongClickListener implements AdapterView.OnItemLongClickListener {

    final HostsActivity activity;

    HostLongClickListener(final HostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        QuickActionMenu menu = new QuickActionMenu(activity);
        // HostMenuActionListener branches on 123 and 125. Any other value there, including 124,
        // deletes the host.
        menu.addItem(new a_2(123, activity.getString(StringIds.editHostLabel), activity.getResources().getDrawable(
                DrawableIds.editIcon)));
        menu.addItem(new a_2(125, activity.getString(StringIds.testHostLabel), activity.getResources().getDrawable(
                DrawableIds.testIcon)));
        menu.addItem(new a_2(124, activity.getString(StringIds.deleteHostLabel), activity.getResources().getDrawable(
                DrawableIds.deleteIcon)));
        menu.setOnItemClickListener(new HostMenuActionListener(this, position, id));
        menu.themeIndex = position;
        menu.show(view);
        // Returning true consumes the long press, so no item click follows.
        return true;
    }
}
