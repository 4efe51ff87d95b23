/*
 * Seek bar that colors its progress track once when skinned and recolors the thumb's layers on
 * each drawable-state change. The thumb is captured by the setThumb override, because
 * drawableStateChanged needs that drawable to reach its layers by id.
 */
package com.obvavio.layouts.skin;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.obvavio.entities.ThemePalette;
import com.obvavio.tordanix.ResourceIds;

public class SkinnedSeekBar extends SeekBar implements SkinTarget {
	private ThemePalette skin;
	/**
	 * Set only by setThumb; a thumb must be set before a skin, since drawableStateChanged reads
	 * it.
	 */
	private Drawable thumb;
	
	public SkinnedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final void setSkin(ThemePalette skinToApply){
		skin = skinToApply;
		
		LayerDrawable progressDrawable = (LayerDrawable) this.getProgressDrawable();
		// The progress drawable must be a LayerDrawable with at least two layers: layer 0 gets the
		// accent text color and layer 1 gets the contrast color.
		progressDrawable.getDrawable(0).setColorFilter(skin.accentText, PorterDuff.Mode.SRC_ATOP);
		progressDrawable.getDrawable(1).setColorFilter(skin.contrastColor, PorterDuff.Mode.SRC_ATOP);
		
		this.drawableStateChanged();
		this.invalidate();
	}
	
	@Override
	protected void drawableStateChanged(){
		// Runs the parent first so the thumb's state is already updated and getCurrent returns the
		// drawable for the new state.
		super.drawableStateChanged();
		
		if(null != skin){
			// Takes the current drawable twice, unwrapping two state-dependent levels down to a
			// layer list.
			LayerDrawable thumbLayerList = (LayerDrawable) thumb.getCurrent().getCurrent();
			
			Drawable thumbLayer = thumbLayerList.findDrawableByLayerId(ResourceIds.thumbHighlightLayer);
			thumbLayer.setColorFilter(skin.highlightColor, PorterDuff.Mode.SRC_ATOP);
			
			thumbLayer = thumbLayerList.findDrawableByLayerId(ResourceIds.thumbContrastLayer);
			thumbLayer.setColorFilter(skin.contrastColor, PorterDuff.Mode.SRC_ATOP);
			
			thumbLayer = thumbLayerList.findDrawableByLayerId(ResourceIds.thumbExtraLayer);
			// The highlight and contrast layers must exist, while the extra layer is optional.
			if(null != thumbLayer){
				thumbLayer.setColorFilter(skin.contrastColor, PorterDuff.Mode.SRC_ATOP);
			}
		}
	}
	
	@Override
	public void setThumb(Drawable drawable){
		super.setThumb(drawable);
		thumb = drawable;
	}
}
