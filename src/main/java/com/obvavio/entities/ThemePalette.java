package com.obvavio.entities;

import android.content.Context;
import android.content.res.ColorStateList;

import com.obvavio.tordanix.AppController;
import com.obvavio.tordanix.ArrayIds;

/**
 * Fixed set of color schemes. Colors are packed ARGB ints, so opaque values are negative. BLUE
 * never sets focusTint or disabledTint, so both stay null for it.
 */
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
     * Defaults for palettes that do not override them. BLUE keeps all four text and surface
     * defaults, and LIME and MULTICOLOR keep surfaceColor 0.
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
     * Returns the display name read from resources during class initialization.
     */
    public final String toString() {
        return this.name;
    }

    static {
        // The application instance must already exist when this class is first touched, because
        // palette names are loaded from resources in this block.
        Context instance = AppController.getInstance();
        ThemePalette themePalette = new ThemePalette();
        themePalette.themeId = -1;
        themePalette.accentColor = -16733441;
        themePalette.highlightColor = -16733441;
        themePalette.accentText = -16768961;
        themePalette.contrastColor = -1;
        // A ColorStateList uses the first state set that matches. The empty set is the fallback
        // and must stay last.
        themePalette.primaryTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-16733441, -16768961});
        themePalette.secondaryTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-16768961, -1});
        themePalette.pressedTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-16733441, -14277082});
        themePalette.checkedTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-14277082, -16733441});
        themePalette.selectionColor = -16733441;
        // Tab colors list two state sets before the fallback, so a view that matches both gets the
        // first color.
        themePalette.tabTextColors = new ColorStateList(new int[][]{new int[]{16842913}, new int[]{16842919}, new int[0]}, new int[]{-15368193, -15368193, -10066330});
        BLUE = themePalette;
        ThemePalette themePalette2 = new ThemePalette();
        themePalette2.themeId = -3;
        themePalette2.accentColor = -5768704;
        themePalette2.titleColor = -16777216;
        themePalette2.subtitleColor = -16777216;
        themePalette2.textColor = -5768704;
        themePalette2.highlightColor = -14004984;
        themePalette2.accentText = -14004984;
        // Derived values copy accentColor at this point. accentColor must therefore be assigned
        // first, and later changes to it do not carry over.
        themePalette2.contrastColor = themePalette2.accentColor;
        themePalette2.secondaryTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-1, themePalette2.accentColor});
        themePalette2.primaryTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{themePalette2.accentColor, -14004984});
        themePalette2.focusTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{themePalette2.accentColor, 0});
        themePalette2.disabledTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{themePalette2.accentColor, 0});
        themePalette2.pressedTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{themePalette2.accentColor, -14004984});
        themePalette2.checkedTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-14004984, themePalette2.accentColor});
        themePalette2.selectionColor = themePalette2.accentColor;
        themePalette2.tabTextColors = new ColorStateList(new int[][]{new int[]{16842913}, new int[]{16842919}, new int[0]}, new int[]{themePalette2.accentColor, themePalette2.accentColor, -10066330});
        LIME = themePalette2;
        ThemePalette themePalette3 = new ThemePalette();
        themePalette3.themeId = -4;
        themePalette3.accentColor = -255;
        themePalette3.titleColor = -1409022;
        themePalette3.subtitleColor = -5087230;
        themePalette3.textColor = -16711680;
        themePalette3.highlightColor = -255;
        themePalette3.accentText = -16776960;
        themePalette3.contrastColor = -16768961;
        themePalette3.secondaryTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-16768961, -1});
        themePalette3.primaryTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-33728, -11785983});
        themePalette3.focusTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-5768704, 0});
        themePalette3.disabledTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-5768704, 0});
        themePalette3.pressedTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-16711935, -16776960});
        themePalette3.checkedTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-14277082, -65535});
        themePalette3.selectionColor = -16733441;
        themePalette3.tabTextColors = new ColorStateList(new int[][]{new int[]{16842913}, new int[]{16842919}, new int[0]}, new int[]{-65535, -15368193, -10066330});
        MULTICOLOR = themePalette3;
        ThemePalette themePalette4 = new ThemePalette();
        themePalette4.themeId = -2;
        themePalette4.accentColor = -1;
        themePalette4.titleColor = -16777216;
        themePalette4.subtitleColor = -16777216;
        themePalette4.surfaceColor = -15790321;
        themePalette4.textColor = -1;
        themePalette4.primaryTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-1, -13421773});
        themePalette4.secondaryTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-13421773, -1});
        themePalette4.focusTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-1, 0});
        themePalette4.disabledTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-1, 0});
        themePalette4.pressedTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-1, -13421773});
        themePalette4.checkedTint = new ColorStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{-13421773, -1});
        themePalette4.selectionColor = -1;
        themePalette4.tabTextColors = new ColorStateList(new int[][]{new int[]{16842913}, new int[]{16842919}, new int[0]}, new int[]{-1, -1, -10066330});
        themePalette4.highlightColor = -13421773;
        themePalette4.accentText = -13421773;
        themePalette4.contrastColor = -1;
        MONOCHROME = themePalette4;
        // Listed in a different order than declared. The themeNames array needs at least as many
        // entries as this array, or the loop below throws.
        PALETTES = new ThemePalette[]{BLUE, LIME, MONOCHROME, MULTICOLOR};
        // Display names come from a string array resource, in PALETTES order
        String[] stringArray = instance.getResources().getStringArray(ArrayIds.themeNames);
        for (int i = 0; i < PALETTES.length; i++) {
            PALETTES[i].name = stringArray[i];
        }
    }
}
