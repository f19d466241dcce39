/*
 * Stand-in for the Android support library's menu item helper, under the short name the app
 * calls it by (not served by Maven Central): b shows an item's loading state by expanding its
 * action view (the refresh item's ProgressBar), a ends it by collapsing the view again.
 */
package android.support.v4.view;

import android.view.MenuItem;

public class g {

    public static boolean b(MenuItem item) {
        return item.expandActionView();
    }

    public static boolean a(MenuItem item) {
        return item.collapseActionView();
    }
}
