/*
 * Skinned image button that tints with the palette's secondary tint list for its current drawable
 * state.
 */
package com.obvavio.layouts.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

public class SkinnedHeaderButton extends SkinnedButton {

	public SkinnedHeaderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected final ColorStateList getTintColors(){
		return skin.secondaryTint;
	}
}
