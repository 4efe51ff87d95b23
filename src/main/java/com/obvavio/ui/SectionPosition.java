/*
 * Pairs a section index with an offset inside it, -1 meaning the section's header row.
 */
package com.obvavio.ui;

public final class SectionPosition {
    final SectionedAdapter owner;
    public int section;
    public int offset;

    public SectionPosition(SectionedAdapter owner, int section, int offset) {
        this.owner = owner;
        this.section = section;
        this.offset = offset;
    }
}
