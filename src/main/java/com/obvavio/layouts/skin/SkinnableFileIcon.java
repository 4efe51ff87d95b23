/*
 * Image view that tints its drawable with the palette's disabled tint, picking the color for its
 * current drawable state each time that state changes.
 */
package com.obvavio.layouts.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obvavio.entities.ThemePalette;

public class SkinnableFileIcon extends ImageView implements SkinTarget {
	private ThemePalette skin;
	
	public SkinnableFileIcon(Context context, AttributeSet attrs){
		super(context, attrs);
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
			ColorStateList colors = skin.disabledTint;
			
			if(null != colors){
				int[] state = getDrawableState();
				// The 0 fallback is used when the tint list has no color for the current state.
				this.setColorFilter(colors.getColorForState(state, 0), PorterDuff.Mode.SRC_ATOP);
			}
		}
		
		super.drawableStateChanged();
	}
}
