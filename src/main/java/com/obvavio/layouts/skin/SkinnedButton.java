/*
 * Base image button for skinned buttons: setSkin stores the palette and reapplies the tint, and on
 * each drawable-state change the color for the current state is drawn over the image with
 * SRC_ATOP. Subclasses only choose which tint list to use.
 */
package com.obvavio.layouts.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.obvavio.entities.ThemePalette;

public class SkinnedButton extends ImageButton implements SkinTarget {
	protected ThemePalette skin;
	
	public SkinnedButton(Context context) {
		super(context);
	}

	public SkinnedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * drawableStateChanged calls this only once skin is non-null, and a null list skips tinting.
	 */
	protected ColorStateList getTintColors(){
		return skin.primaryTint;
	}
	
	@Override
	public final void setSkin(ThemePalette skinToApply){
		skin = skinToApply;
		this.drawableStateChanged();
		this.invalidate();
	}
	
	@Override
	protected void drawableStateChanged(){
		if(null != skin){
			ColorStateList colors = getTintColors();
			
			if(null != colors){
				int[] state = getDrawableState();
				this.setColorFilter(colors.getColorForState(state, 0), PorterDuff.Mode.SRC_ATOP);
			}
		}
		
		super.drawableStateChanged();
	}
}
