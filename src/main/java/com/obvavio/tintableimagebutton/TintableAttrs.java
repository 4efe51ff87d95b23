package com.obvavio.tintableimagebutton;

// attribute resource ids for the tint color and the tint latency
public final class TintableAttrs { public static final int[] attributeIndices =
    {2130771969, 2130771970};

    /**
     * Positions in attributeIndices, so they must follow that array's order.
     */
    public static int colorIndex = 0;
    public static int delayIndex = 1;
}
