package com.obvavio.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hands a view and every view under it to a listener, parents before their children.
 */
public final class ViewTraverser {
    private final ClickListener visitor;

    private ViewTraverser(ClickListener visitor) {
        this.visitor = visitor;
    }

    public static ViewTraverser create(ClickListener visitor) {
        return new ViewTraverser(visitor);
    }

    /**
     * A null root, such as a fragment's view before it is created, is skipped.
     */
    public void traverse(View root) {
        if (root == null) {
            return;
        }
        visitor.onClick(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                traverse(group.getChildAt(i));
            }
        }
    }
}
