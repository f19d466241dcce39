package com.eldetor.yeojuni;

import android.app.Activity;
import android.content.Intent;

/**
 * How a wallpaper is set: through the "set as" chooser; this build has no fallback screen of its
 * own.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {}

    public static boolean isChooserSupported() {
        return true;
    }

    public static boolean hasFallback() {
        return false;
    }

    public static void openFallback(Activity activity) {
        // This opens the system wallpaper picker. ActivityNotFoundException reaches the caller.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
