package com.obvavio.tordanix;

/**
 * Aliases for theme attribute ids taken from the generated R class.
 */
public final class AttrIds {

    public static final int firstAttr = R.attr.buttonColor;
    public static final int secondAttr = R.attr.listHeaderBackgroundColor;
    public static final int thirdAttr = R.attr.listHeaderTextColor;
}
