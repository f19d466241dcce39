/*
 * Checks that the layout's onDraw copies the canvas's maximum bitmap width and height into the
 * static TextureLimits fields only when the canvas is hardware accelerated, and that after one
 * draw on either kind of canvas the layout is marked not to draw.
 */
package com.eldetor.yeojuni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaxTextureSizeLinearLayoutTest {

    /** A canvas that reports hardware acceleration and its bitmap limits, as a GPU canvas does. */
    private static final class HardwareCanvas extends Canvas {
        @Override
        public boolean isHardwareAccelerated() {
            return true;
        }

        @Override
        public int getMaximumBitmapWidth() {
            return 4096;
        }

        @Override
        public int getMaximumBitmapHeight() {
            return 2048;
        }
    }

    @Test
    public void recordsHardwareLimitsOnFirstDrawThenStopsDrawing() {
        // The limits are static and outlive each test, so they are reset to 0 before any draw.
        TextureLimits.maxBitmapWidth = 0;
        TextureLimits.maxBitmapHeight = 0;

        MaxTextureSizeLinearLayout software = new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(), null);
        software.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        // A bitmap-backed canvas is not hardware accelerated, so the reset zeros stay.
        assertEquals(0, TextureLimits.maxBitmapWidth);
        assertEquals(0, TextureLimits.maxBitmapHeight);
        assertTrue(software.willNotDraw());

        MaxTextureSizeLinearLayout hardware = new MaxTextureSizeLinearLayout(RuntimeEnvironment.getApplication(), null);
        hardware.onDraw(new HardwareCanvas());
        // Width and height differ, so a swap between the two fields would fail here.
        assertEquals(4096, TextureLimits.maxBitmapWidth);
        assertEquals(2048, TextureLimits.maxBitmapHeight);
        assertTrue(hardware.willNotDraw());
    }
}
