/*
 * A skinned image button whose tint, once a skin is set, comes from the palette's focus tint list.
 */
package com.obvavio.layouts.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

public class SearchBarButton extends SkinnedButton {
	
	public SearchBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final ColorStateList getTintColors(){
		return skin.focusTint;
	}
}
