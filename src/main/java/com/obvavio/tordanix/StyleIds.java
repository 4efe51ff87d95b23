package com.obvavio.tordanix;

/**
 * Aliases for style ids taken from the generated R class.
 */
public final class StyleIds {

    public static final int firstStyleId = R.style.inline_progress;

    public static final int secondStyleId = R.style.skin_0;
}
