/*
 * Records the maximum bitmap width and height of a hardware-accelerated canvas into TextureLimits.
 * Both constructors turn drawing on so onDraw runs. After one pass, drawing is turned off again
 * whether or not anything was recorded.
 */
package com.eldetor.yeojuni;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Only a hardware canvas reports real limits, and these getters exist from Ice Cream
        // Sandwich on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {

            TextureLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
            TextureLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
        }

        this.setWillNotDraw(true);
    }
}
