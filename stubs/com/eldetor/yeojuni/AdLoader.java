/*
 * Stand-in for the ad service (the app's ad key is "none", so no ad network is used): shows no
 * ad and leaves the screen's ad slot empty and hidden.
 */
package com.eldetor.yeojuni;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class AdLoader {

    public static void showAd(Activity activity, LinearLayout slot, AdSettings.AdPosition position) {
        if (slot != null) {
            slot.removeAllViews();
            slot.setVisibility(View.GONE);
        }
    }
}
