/*
 * Skinned button whose tint is the checked tint while marked as favorite and the pressed tint
 * otherwise.
 */
package com.obvavio.layouts.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

public class SkinnedFavoriteButton extends SkinnedButton {
	private boolean favorite;
	
	public SkinnedFavoriteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected final ColorStateList getTintColors(){
		return favorite ? skin.checkedTint : skin.pressedTint;
	}
	
	/**
	 * Applies the color for an empty state set, which is the list's default color, at once;
	 * setSkin must have run first, because the tint lookup reads skin.
	 */
	public final void setFavorite(boolean isFavorite){
		favorite = isFavorite;
		this.setColorFilter(getTintColors().getColorForState(new int[]{}, 0), PorterDuff.Mode.SRC_ATOP);
	}
}
