/*
 * Holds one id read from R.color, so renaming that colour resource breaks compilation here.
 */
package com.obvavio.tordanix;

/**
 * Alias for the colour that highlights search matches, taken from the generated R class.
 */
public final class ColorIds {

    public static final int searchHighlightColor = R.color.search_highlight;
}
