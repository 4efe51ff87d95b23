/*
 * Gives theme attribute ids from the generated R class stable constant names.
 */
package com.obvavio.tordanix;

public final class AttrIds {

    public static final int buttonColor = R.attr.buttonColor;
    public static final int listHeaderBackgroundColor = R.attr.listHeaderBackgroundColor;
    public static final int listHeaderTextColor = R.attr.listHeaderTextColor;
}
