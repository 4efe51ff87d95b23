/*
 * Passed to ViewTraverser.create; visit then runs once per view, a parent before its children.
 */
package com.obvavio.ui;

import android.view.View;

/**
 * Callback that receives each view of a tree that ViewTraverser walks.
 */
public interface ViewVisitor {
    public void visit(View view);
}
