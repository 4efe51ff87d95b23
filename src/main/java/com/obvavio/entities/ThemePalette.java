/*
 * Holds four fixed color palettes, each a set of color ints plus ColorStateLists for tints and tab
 * text. All four are built once in the static initializer, which creates each instance, sets its
 * colors, then names them from a string array resource. The class therefore can only load once
 * AppController's resources are reachable. Fields a palette doesn't set keep their field
 * initializer, or stay null for the ColorStateLists. PALETTES fixes the order that the name array
 * must follow.
 */
package com.obvavio.entities;

import android.content.res.ColorStateList;

import com.obvavio.tordanix.AppController;
import com.obvavio.tordanix.ArrayIds;

public final class ThemePalette {
    public static final ThemePalette BLUE;
    public static final ThemePalette LIME;
    public static final ThemePalette MULTICOLOR;
    public static final ThemePalette MONOCHROME;
    public static final ThemePalette[] PALETTES;
    public int accentColor;
    public ColorStateList primaryTint;
    public ColorStateList secondaryTint;
    public ColorStateList checkedTint;
    public ColorStateList disabledTint;
    public ColorStateList pressedTint;
    public ColorStateList focusTint;
    /**
     * Defaults for any palette that doesn't assign these fields; BLUE, for example, keeps the
     * text, title, subtitle and surface colors given here.
     */
    public int textColor = -1;
    public int titleColor = -15493121;
    public int subtitleColor = -15770972;
    public int surfaceColor = 0;
    public int accentText = -15721423;
    public int contrastColor = -1;
    public int highlightColor;
    public ColorStateList tabTextColors;
    public int selectionColor;
    public String name;
    public int themeId;

    /**
     * Returns the display name set by the static initializer's loop.
     */
    public final String toString() {
        return this.name;
    }

    /**
     * The pressed color, then the fallback. A ColorStateList uses the first state set that
     * matches, so the empty set, the fallback, stays last.
     */
    private static ColorStateList pressedStates(int pressed, int normal) {
        return new ColorStateList(new int[][]{new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{pressed, normal});
    }

    /**
     * Tab colors list two state sets before the fallback, so a view that matches both gets the
     * selected color.
     */
    private static ColorStateList tabStates(int selected, int pressed, int normal) {
        return new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{android.R.attr.state_pressed}, new int[0]}, new int[]{selected, pressed, normal});
    }

    static {
        // BLUE sets no focusTint or disabledTint, so both stay null for code that reads them from
        // this palette.
        BLUE = new ThemePalette();
        BLUE.themeId = -1;
        BLUE.accentColor = -16733441;
        BLUE.highlightColor = -16733441;
        BLUE.accentText = -16768961;
        BLUE.contrastColor = -1;
        BLUE.primaryTint = pressedStates(-16733441, -16768961);
        BLUE.secondaryTint = pressedStates(-16768961, -1);
        // Shares its pressed color with primaryTint but falls back to a different color when not
        // pressed.
        BLUE.pressedTint = pressedStates(-16733441, -14277082);
        BLUE.checkedTint = pressedStates(-14277082, -16733441);
        BLUE.selectionColor = -16733441;
        // Selected and pressed get the same color here, so BLUE tabs look alike in either state.
        BLUE.tabTextColors = tabStates(-15368193, -15368193, -10066330);
        LIME = new ThemePalette();
        LIME.themeId = -3;
        LIME.accentColor = -5768704;
        LIME.titleColor = -16777216;
        LIME.subtitleColor = -16777216;
        LIME.textColor = -5768704;
        LIME.highlightColor = -14004984;
        LIME.accentText = -14004984;
        // Copies accentColor, so it must come after the line that sets it; the same holds for
        // every later LIME.accentColor read.
        LIME.contrastColor = LIME.accentColor;
        LIME.secondaryTint = pressedStates(-1, LIME.accentColor);
        LIME.primaryTint = pressedStates(LIME.accentColor, -14004984);
        LIME.focusTint = pressedStates(LIME.accentColor, 0);
        LIME.disabledTint = pressedStates(LIME.accentColor, 0);
        LIME.pressedTint = pressedStates(LIME.accentColor, -14004984);
        LIME.checkedTint = pressedStates(-14004984, LIME.accentColor);
        LIME.selectionColor = LIME.accentColor;
        LIME.tabTextColors = tabStates(LIME.accentColor, LIME.accentColor, -10066330);
        // MULTICOLOR, like LIME, sets all six tints and keeps the default surfaceColor.
        MULTICOLOR = new ThemePalette();
        MULTICOLOR.themeId = -4;
        MULTICOLOR.accentColor = -255;
        MULTICOLOR.titleColor = -1409022;
        MULTICOLOR.subtitleColor = -5087230;
        MULTICOLOR.textColor = -16711680;
        MULTICOLOR.highlightColor = -255;
        MULTICOLOR.accentText = -16776960;
        MULTICOLOR.contrastColor = -16768961;
        MULTICOLOR.secondaryTint = pressedStates(-16768961, -1);
        MULTICOLOR.primaryTint = pressedStates(-33728, -11785983);
        MULTICOLOR.focusTint = pressedStates(-5768704, 0);
        MULTICOLOR.disabledTint = pressedStates(-5768704, 0);
        MULTICOLOR.pressedTint = pressedStates(-16711935, -16776960);
        MULTICOLOR.checkedTint = pressedStates(-14277082, -65535);
        MULTICOLOR.selectionColor = -16733441;
        MULTICOLOR.tabTextColors = tabStates(-65535, -15368193, -10066330);
        // MONOCHROME is the only palette that overrides surfaceColor, and like LIME and MULTICOLOR
        // it sets all six tints.
        MONOCHROME = new ThemePalette();
        MONOCHROME.themeId = -2;
        MONOCHROME.accentColor = -1;
        MONOCHROME.titleColor = -16777216;
        MONOCHROME.subtitleColor = -16777216;
        MONOCHROME.surfaceColor = -15790321;
        MONOCHROME.textColor = -1;
        MONOCHROME.primaryTint = pressedStates(-1, -13421773);
        MONOCHROME.secondaryTint = pressedStates(-13421773, -1);
        MONOCHROME.focusTint = pressedStates(-1, 0);
        MONOCHROME.disabledTint = pressedStates(-1, 0);
        MONOCHROME.pressedTint = pressedStates(-1, -13421773);
        MONOCHROME.checkedTint = pressedStates(-13421773, -1);
        MONOCHROME.selectionColor = -1;
        MONOCHROME.tabTextColors = tabStates(-1, -1, -10066330);
        MONOCHROME.highlightColor = -13421773;
        MONOCHROME.accentText = -13421773;
        MONOCHROME.contrastColor = -1;
        // Position here is not tied to themeId: LIME sits at index 1 with themeId -3, and
        // MONOCHROME at index 2 with -2.
        PALETTES = new ThemePalette[]{BLUE, LIME, MONOCHROME, MULTICOLOR};
        // Display names come from a string array resource, in PALETTES order
        String[] stringArray = AppController.getInstance().getResources().getStringArray(ArrayIds.themeNames);
        // The resource array needs at least four entries or this loop throws and class
        // initialization fails; extra entries are ignored.
        for (int i = 0; i < PALETTES.length; i++) {
            PALETTES[i].name = stringArray[i];
        }
    }
}
