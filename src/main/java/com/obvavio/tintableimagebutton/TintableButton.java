/*
 * Tints a Button's background according to its drawable state, using a color state list and a
 * delay read from the tint_color and tint_delay attributes. Each drawable state change either
 * applies the tint at once or posts a TintButtonTask to apply it after the delay. Every touch
 * event also reapplies the tint immediately.
 */
package com.obvavio.tintableimagebutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class TintableButton extends Button
{
	private ColorStateList tintList;
	private int tintDelay;

	public TintableButton (Context context, AttributeSet attrs)
	{
		super(context, attrs);

		final TypedArray arr = getContext().obtainStyledAttributes(attrs, TintableAttrs.attributeIds);
		tintList = arr.getColorStateList(TintableAttrs.colorIndex);

		tintDelay = arr.getInt(TintableAttrs.delayIndex, 300); //default to 300 ms
		arr.recycle();

		// Reads the raw android:focusable value. Boolean.parseBoolean makes anything other than a
		// case-insensitive "true" set the button non-focusable.
		String isFocusable = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "focusable");
		if (isFocusable != null)
		{
			boolean value = Boolean.parseBoolean(isFocusable);
			setFocusable(value);
		}
	}

	final void applyTint()
	{
		if(tintList != null)
		{
			int[] currentState = getDrawableState();
			// Picks the color for the current state set, falling back to 0 when no entry in the
			// list matches.
			int tintColor = tintList.getColorForState(currentState, 0);
			getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
			invalidate();
		}
	}

	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();

		if(tintList != null)
		{
			// A delay of zero or below skips the Handler and tints synchronously.
			if (tintDelay <= 0 )
			{
				applyTint();
				return;
			}

			// The Handler binds to the calling thread's looper, so the delayed tint runs on that
			// same thread.
			Handler handler = new Handler();
			handler.postDelayed(new TintButtonTask(this), tintDelay);
		}
	}

	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		boolean result = super.onTouchEvent(event);
		applyTint();
		return result;
	}
}
