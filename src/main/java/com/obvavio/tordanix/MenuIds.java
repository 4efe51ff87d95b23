package com.obvavio.tordanix;

/**
 * Holds a literal id, so it does not follow renumbering of generated R ids.
 */
public final class MenuIds {

    public static final int menuId = 2131427328;
}
