/*
 * Stand-in for the Android support library's LinearLayoutManager (not served by Maven Central):
 * one item a row.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
        // No orientation is kept, so items always stack vertically, unlike the support library,
        // which also lays them out horizontally.
        super(1);
    }

    LinearLayoutManager(int spanCount) {
        super(spanCount);
    }
}
