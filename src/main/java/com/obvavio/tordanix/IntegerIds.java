package com.obvavio.tordanix;

/**
 * Holds a literal id, so it does not follow renumbering of generated R ids.
 */
public final class IntegerIds {

    public static final int entryId = 2131099650;
}
