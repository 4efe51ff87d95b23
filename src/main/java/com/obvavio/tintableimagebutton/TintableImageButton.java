/*
 * Tints an ImageButton's image, not its background, according to its drawable state, with the
 * color state list and delay read from the same attributes TintableButton uses. A state change
 * tints immediately when the delay is zero or negative, and otherwise posts an ImageButtonTintTask
 * to run after that many milliseconds. Touches reapply the tint at once. With no tint_color set,
 * tintList stays null and all tinting is skipped.
 */
package com.obvavio.tintableimagebutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class TintableImageButton extends ImageButton {


    private ColorStateList tintList;
    private int tintDelay;

    public TintableImageButton(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);

        TypedArray arr = getContext().obtainStyledAttributes(attributeSet, TintableAttrs.attributeIds);
        tintList = arr.getColorStateList(TintableAttrs.colorIndex);
        tintDelay = arr.getInt(TintableAttrs.delayIndex, 300); // default to 300 ms

        arr.recycle();

        // Boolean.parseBoolean turns any value other than a case-insensitive "true" into
        // non-focusable.
        String isFocusable = attributeSet.getAttributeValue("http://schemas.android.com/apk/res/android", "focusable");

        if(isFocusable != null)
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
            // Color 0 is used when no state in the list matches the current drawable state.
            int tintColor = tintList.getColorForState(currentState, 0);
            // SRC_ATOP with a solid color keeps the image's shape and alpha but replaces its
            // colors.
            setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }

    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();

        if(tintList != null)
        {
            if(tintDelay <= 0)
            {
                applyTint();
                return;
            }

            // Bound to the calling thread's looper, so the delayed tint runs on that thread.
            Handler handler = new Handler();
            handler.postDelayed(new ImageButtonTintTask(this), tintDelay);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = super.onTouchEvent(event);
        // Tints right after the superclass handles the touch, independent of any delayed post from
        // drawableStateChanged.
        applyTint();
        return result;
    }
}
