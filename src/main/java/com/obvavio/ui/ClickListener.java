package com.obvavio.ui;

import android.view.View;

/**
 * Callback that receives the view that was clicked.
 */
public interface ClickListener {
    public void onClick(View view);
}
