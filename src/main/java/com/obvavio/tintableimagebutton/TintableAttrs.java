package com.obvavio.tintableimagebutton;

import com.obvavio.tordanix.R;

// attribute resource ids for the tint color and the tint latency
public final class TintableAttrs { public static final int[] attributeIds =
    {R.attr.tint_color, R.attr.tint_delay};

    /**
     * Positions in attributeIds, so they must follow that array's order.
     */
    public static int colorIndex = 0;
    public static int delayIndex = 1;
}
