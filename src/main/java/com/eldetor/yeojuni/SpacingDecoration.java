package com.eldetor.yeojuni;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the grid's items: half the spacing on each side, so neighbours end up the whole spacing
 * apart.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingDecoration(Context context, float dp) {
        // For example, 8 dp at density 2 is 16 px, so each side gets 8 px and neighbours sit 16 px
        // apart. Odd totals are rounded.
        this.halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        // The items at the grid's outer edge also get half the spacing.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
