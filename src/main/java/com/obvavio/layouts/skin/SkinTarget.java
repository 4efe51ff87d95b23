/*
 * Single-method contract through which views receive a theme palette and restyle themselves with
 * it.
 */
package com.obvavio.layouts.skin;

import com.obvavio.entities.ThemePalette;

public interface SkinTarget {
	void setSkin(ThemePalette skinToApply);
}
