/*
 * Serves fragments to a ViewPager in the order they were added, with the page count equal to the
 * number added.
 */
package com.obvavio.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Raw list; getItem casts each element back to Fragment.
     */
    private List fragments;
    private Context context;

    public TabsPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
        this.fragments = new ArrayList();
    }

    public final void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }

    public final int getCount() {
        return this.fragments.size();
    }

    /**
     * A position outside 0 to getCount() minus one throws IndexOutOfBoundsException from the list.
     */
    public final Fragment getItem(int i) {
        return (Fragment) this.fragments.get(i);
    }
}
