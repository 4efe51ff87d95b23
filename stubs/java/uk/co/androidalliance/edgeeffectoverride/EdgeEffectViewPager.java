package uk.co.androidalliance.edgeeffectoverride;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EdgeEffect;

import java.lang.reflect.Field;

/**
 * Replacement for the edge-effect library's view pager: a support ViewPager whose overscroll
 * glow takes a colour, set through a(int). The support pager keeps its two glows private, so they
 * are reached by reflection.
 */
public class EdgeEffectViewPager extends ViewPager {

    public EdgeEffectViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the colour of the overscroll glow. */
    public void a(int color) {
        // EdgeEffect has no setColor before Lollipop, so the colour stays unchanged there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        for (String name : new String[] {"mLeftEdge", "mRightEdge"}) {
            try {
                Field edge = ViewPager.class.getDeclaredField(name);
                edge.setAccessible(true);
                Object compat = edge.get(this);
                Field effect = compat.getClass().getDeclaredField("mEdgeEffect");
                effect.setAccessible(true);
                ((EdgeEffect) effect.get(compat)).setColor(color);
            } catch (ReflectiveOperationException e) {
                // A missing field only logs a warning, and the other glow is still tried.
                Log.w("EdgeEffectViewPager", "glow colour not set: " + e);
            }
        }
    }
}
