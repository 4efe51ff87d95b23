package com.obvavio.layouts;

import android.content.Context;

import base.ui.widget.BaseWidget;

public final class ThemedView extends BaseWidget {
	public int themeIndex;

	public ThemedView(Context context) {
		super(context);
	}
}
