/*
 * A linear layout with a top panel, a bottom panel and three text views, recoloured from a
 * ThemePalette through SkinTarget. The child references are looked up only when inflation
 * finishes, so setSkin depends on onFinishInflate having run first.
 */
package com.obvavio.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavio.entities.ThemePalette;
import com.obvavio.layouts.skin.SkinTarget;
import com.obvavio.tordanix.ResourceIds;

public class ControlsContentView extends LinearLayout
		implements SkinTarget {
	public ViewGroup topPanel, bottomPanel;
	public TextView primaryText;
	public TextView tertiaryText;
	
	public ControlsContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The two panels take the title and subtitle colours, while all three texts share the
	 * palette's single text colour.
	 */
	@Override
	public final void setSkin(ThemePalette theme) {
		topPanel.setBackgroundColor(theme.titleColor);
		bottomPanel.setBackgroundColor(theme.subtitleColor);
		primaryText.setTextColor(theme.textColor);
		secondaryText.setTextColor(theme.textColor);
		tertiaryText.setTextColor(theme.textColor);
	}
	
	/**
	 * Caches the five children by resource id, and setSkin needs every one of them to resolve.
	 */
	@Override 
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		this.topPanel = (ViewGroup)findViewById(ResourceIds.topPanel);
		this.primaryText = (TextView)findViewById(ResourceIds.primaryText);
		this.tertiaryText = (TextView)findViewById(ResourceIds.tertiaryText);
		this.secondaryText = (TextView)findViewById(ResourceIds.secondaryText);
		this.bottomPanel = (ViewGroup)findViewById(ResourceIds.bottomPanel);
	}
	
    /**
     * Declared apart from the other text fields but filled in onFinishInflate and recoloured in
     * setSkin like them.
     */
    public TextView secondaryText;
}
