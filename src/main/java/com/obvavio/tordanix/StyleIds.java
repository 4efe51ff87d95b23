/*
 * Names two style ids from the generated R class as constants.
 */
package com.obvavio.tordanix;

public final class StyleIds {

    public static final int inlineProgress = R.style.inline_progress;

    public static final int skin0 = R.style.skin_0;
}
