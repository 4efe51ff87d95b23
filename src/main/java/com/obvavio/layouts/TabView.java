/*
 * A tab label coloured from a ThemePalette. setTheme stores the palette and reruns
 * drawableStateChanged. On every state change, that method tints the tabIndicator layer of the
 * background's current state with the selection colour.
 */
package com.obvavio.layouts;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvavio.entities.ThemePalette;
import com.obvavio.tordanix.ResourceIds;

public class TabView extends TextView {
	private ThemePalette theme;
	
	public final void setTheme(ThemePalette value) {
		this.theme = value;
		setTextColor(this.theme.tabTextColors);
		drawableStateChanged();
		invalidate();
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		
		// Nothing is tinted before setTheme, and only a current drawable that is a LayerDrawable
		// with a tabIndicator layer receives the filter.
		if(this.theme != null) {
			Drawable drawable = getBackground().getCurrent();
			LayerDrawable layerDrawable;
			
			if(drawable instanceof LayerDrawable) {
				layerDrawable = (LayerDrawable)drawable;
				drawable = layerDrawable.findDrawableByLayerId(ResourceIds.tabIndicator);
				
				// SRC_ATOP keeps the layer's shape and alpha but fills it with the selection
				// colour.
				if(drawable != null)
					drawable.setColorFilter(this.theme.selectionColor, PorterDuff.Mode.SRC_ATOP);
			}
		}
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
