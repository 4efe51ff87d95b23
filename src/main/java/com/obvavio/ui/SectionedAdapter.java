/*
 * Flattens several adapters into one list where each section is a header row followed by its
 * items, in insertion order. Every lookup walks the sections, subtracting each one's size plus one
 * for its header. Header rows take view type 0, are drawn by a separate ArrayAdapter of titles and
 * are disabled.
 */
package com.obvavio.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.obvavio.tordanix.LayoutIds;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SectionedAdapter extends BaseAdapter {

    /**
     * Keyed by title: re-adding a title replaces that section's adapter in its old place, while
     * headers still gains another entry.
     */
    public final Map adapters = new LinkedHashMap();
    public final ArrayAdapter headers;

    public SectionedAdapter(Context context) {
        this.headers = new ArrayAdapter<>(context, LayoutIds.sectionHeader);
    }

    /** Maps a flat position to its section and the offset inside it (-1 for the header row). */
    public final SectionPosition locate(int i) {
        Object[] array = this.adapters.keySet().toArray();
        for (int section = 0; section != array.length; section++) {
            // With sections of 2 and 3 items (sizes 3 and 4), position 4 skips the first, leaving
            // 1, so it maps to section 1, offset 0; position 7 or more returns null.
            int count = ((Adapter) this.adapters.get(array[section])).getCount() + 1;
            if (i < count) {
                return new SectionPosition(this, section, i - 1);
            }
            i -= count;
        }
        return null;
    }

    public final void addSection(String title, Adapter adapter) {
        this.headers.add(title);
        this.adapters.put(title, adapter);
    }

    public int getCount() {
        int i = 0;
        for (Adapter adapter : (Collection<Adapter>) this.adapters.values()) {
            i += adapter.getCount() + 1;
        }
        return i;
    }

    public Object getItem(int i) {
        for (Object next : this.adapters.keySet()) {
            Adapter adapter = (Adapter) this.adapters.get(next);
            int count = adapter.getCount() + 1;
            // Position 0 within a section is its header, whose item is the title key.
            if (i == 0) {
                return next;
            }
            if (i < count) {
                return adapter.getItem(i - 1);
            }
            i -= count;
        }
        return null;
    }

    public long getItemId(int i) {
        return (long) i;
    }

    /** Type 0 is the header row; each section's own types follow after it. */
    public int getItemViewType(int i) {
        // Starts at 1 because type 0 is the header; if the first section has 2 view types, the
        // second section's types start at 3.
        int typeOffset = 1;
        for (Object next : this.adapters.keySet()) {
            Adapter adapter = (Adapter) this.adapters.get(next);
            int count = adapter.getCount() + 1;
            if (i == 0) {
                return 0;
            }
            if (i < count) {
                return adapter.getItemViewType(i - 1) + typeOffset;
            }
            typeOffset += adapter.getViewTypeCount();
            i -= count;
        }
        return -1;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        int headerIndex = 0;
        for (Object next : this.adapters.keySet()) {
            Adapter adapter = (Adapter) this.adapters.get(next);
            int count = adapter.getCount() + 1;
            if (i == 0) {
                // Header rows are looked up by section index, counted in the same order as the
                // map's keys.
                return this.headers.getView(headerIndex, view, viewGroup);
            }
            if (i < count) {
                return adapter.getView(i - 1, view, viewGroup);
            }
            i -= count;
            headerIndex++;
        }
        return null;
    }

    public int getViewTypeCount() {
        int i = 1;
        for (Adapter adapter : (Collection<Adapter>) this.adapters.values()) {
            i += adapter.getViewTypeCount();
        }
        return i;
    }

    public boolean isEnabled(int i) {
        // Out-of-range positions get type -1 and so count as enabled.
        return getItemViewType(i) != 0;
    }
}
