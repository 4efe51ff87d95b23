/*
 * Subclass of BaseWidget that only adds a public int field, position, and passes the context on to
 * the parent.
 */
package com.obvavio.layouts;

import android.content.Context;

import base.ui.widget.BaseWidget;

public final class QuickActionMenu extends BaseWidget {
	public int position;

	public QuickActionMenu(Context context) {
		super(context);
	}
}
