package com.eldetor.yeojuni;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the app's screens: sets up the content view, the title and the content ad through the
 * hooks each screen answers.
 */
public abstract class AndromoActivity extends Activity {

    /**
     * Tells whether an ad network is configured; the key "none" means there is none.
     */
    public static class AdHelper {

        /**
         * Only the exact key "none" turns ads off. Null or any other key counts as enabled.
         */
        public boolean isEnabled(Context context, String key) {
            return !"none".equals(key);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view is set before the title and the ad. That way a subclass can look up its
        // views right after super.onCreate returns.
        this.setupContentView();
        this.setTitle(this.getActivityTitle());

        if (this.isAdEnabled()) {
            this.loadContentAd();
        }
    }

    protected void setActivityTitle(int titleId) {
        this.setTitle(titleId);
    }

    public void loadContentAd() {}

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract String getActivityType();

    protected abstract boolean isAdEnabled();

    protected abstract boolean isDrawerEnabled();

    protected abstract void setupContentView();
}
