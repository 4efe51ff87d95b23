/*
 * Text button skinned with the secondary tint list, which serves both as its text color and, per
 * drawable state, as a filter on its left compound drawable.
 */
package com.obvavio.layouts.skin;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.Button;

import com.obvavio.entities.ThemePalette;

public class SkinnedHostButton extends Button implements SkinTarget {
	private ThemePalette skin;
	
	public SkinnedHostButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final void setSkin(ThemePalette skinToApply){
		skin = skinToApply;
		this.setTextColor(skin.secondaryTint);
		this.drawableStateChanged();
		this.invalidate();
	}
	
	@Override
	protected void drawableStateChanged(){
		if(null != skin){
			int color = skin.secondaryTint.getColorForState(getDrawableState(), 0);
			// Index 0 is the left drawable; the button must have one, or this call throws once a
			// skin is set.
			this.getCompoundDrawables()[0].setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
		
		super.drawableStateChanged();
	}
}
