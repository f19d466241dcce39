package com.eldetor.yeojuni;

/**
 * Largest bitmap size the hardware canvas can draw, recorded by MaxTextureSizeLinearLayout; 0 until
 * then.
 */
public final class TextureLimits {

    /**
     * Both sizes are 0 until recorded, so 0 has to be read as not yet known.
     */
    public static int maxBitmapWidth = 0;
    public static int maxBitmapHeight = 0;

    private TextureLimits() {}
}
