/*
 * Stand-in for the Android support library's GridLayoutManager (not served by Maven Central):
 * spanCount items a row.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        // Takes any span count without a check, unlike the support library, which throws below 1.
        super(spanCount);
    }
}
