package com.obvavio.tordanix;

/**
 * Alias for the hosts menu id, taken from the generated R class.
 */
public final class MenuIds {

    public static final int hostsMenu = R.menu.hosts;
}
