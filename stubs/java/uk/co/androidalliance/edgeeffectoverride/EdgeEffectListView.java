package uk.co.androidalliance.edgeeffectoverride;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Replacement for the edge-effect library's list view: a ListView whose overscroll glow takes a
 * colour, set through a(int).
 */
public class EdgeEffectListView extends ListView {

    public EdgeEffectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the colour of the overscroll glow. */
    public void a(int color) {
        // Below Android Q the call does nothing, so the glow keeps its default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setEdgeEffectColor(color);
        }
    }
}
