/*
 * Walks a view tree depth-first by recursion. Each view goes to the ViewVisitor given to create
 * before any of a ViewGroup's children are visited, and the children are taken in index order.
 */
package com.obvavio.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hands a view and every view under it to a listener, parents before their children.
 */
public final class ViewTraverser {
    private final ViewVisitor visitor;

    private ViewTraverser(ViewVisitor visitor) {
        this.visitor = visitor;
    }

    public static ViewTraverser create(ViewVisitor visitor) {
        return new ViewTraverser(visitor);
    }

    /**
     * A null root, such as a fragment's view before it is created, is skipped.
     */
    public void traverse(View root) {
        if (root == null) {
            return;
        }
        visitor.visit(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // The child count is read again on every pass. Each level of nesting adds one
            // recursive call, so the depth of the tree is limited by the thread's stack.
            for (int i = 0; i < group.getChildCount(); i++) {
                traverse(group.getChildAt(i));
            }
        }
    }
}
