/*
 * Edge-effect list view that takes a skin by passing the palette's accent color to the inherited a
 * method; the palette must not be null.
 */
package com.obvavio.layouts.skin;

import android.content.Context;
import android.util.AttributeSet;

import com.obvavio.entities.ThemePalette;

import uk.co.androidalliance.edgeeffectoverride.EdgeEffectListView;

public class SkinnableListView extends EdgeEffectListView implements SkinTarget {

	public SkinnableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void setSkin(ThemePalette skinToApply){
		a(skinToApply.accentColor);
	}
}
