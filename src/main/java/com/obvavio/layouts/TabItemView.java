/*
 * A tab item that selects itself on click through TabItemClickListener and copies its selected
 * state to its icon button and title.
 */
package com.obvavio.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class TabItemView extends LinearLayout {
	/**
	 * Held weakly so the tab does not keep its listener alive; TabItemClickListener reads and
	 * casts it.
	 */
	WeakReference listenerRef;
	private ImageButton iconButton;
	private TextView titleView;
	private View.OnClickListener clickListener = new TabItemClickListener(this);
	
    @Override
    public void setSelected(boolean value) {
    	super.setSelected(value);
    	iconButton.setSelected(value);
    	titleView.setSelected(value);
    }
    
	public TabItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Registered in the constructor, so a click anywhere on the item goes through
		// TabItemClickListener.
		setOnClickListener(clickListener);
	}
	
	@Override 
	protected void onFinishInflate() {
		super.onFinishInflate();
		
	}
}
