/*
 * Edge-effect view pager that takes its skin by passing the accent color to the inherited a
 * method, and whose swiping can be switched off.
 */
package com.obvavio.layouts.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obvavio.entities.ThemePalette;

import uk.co.androidalliance.edgeeffectoverride.EdgeEffectViewPager;

public class SkinnableViewPager extends EdgeEffectViewPager implements SkinTarget {
	/**
	 * True by default; when false, both touch hooks return false, so the pager neither intercepts
	 * gestures from its children nor pages on a drag.
	 */
	private boolean swipeEnabled = true;
	
	public SkinnableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final void setSkin(ThemePalette skinToApply){
		a(skinToApply.accentColor);
	}
	
	public final void setSwipeEnabled(boolean enable){
		swipeEnabled = enable;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swipeEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled ? super.onTouchEvent(event) : false;
	}
}
