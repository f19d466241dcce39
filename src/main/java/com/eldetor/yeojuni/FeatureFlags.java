package com.eldetor.yeojuni;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The app's feature switches and the helpers that launch links.
 */
public final class FeatureFlags {

    private static final String PACKAGE_PREFIX = "com.eldetor.yeojuni";
    private static final String EXTRA_NAVIGATION_PAGE = "com.eldetor.yeojuni.NAVIGATION_PAGE";

    private FeatureFlags() {}

    public static boolean isWallpaperDisabled() {
        return false;
    }

    /**
     * Opens the screen that an internal link names by its class, e.g. <scheme>://Html154056/about.html,
     * handing the link's path on as the page to show. Returns false when there is no such screen.
     */
    public static boolean openInternalLink(Context context, Uri uri) {
        Class<?> screen;
        try {
            screen = Class.forName(PACKAGE_PREFIX + "." + uri.getHost());
        } catch (ClassNotFoundException e) {
            return false;
        }
        // A class that exists but is not an Activity is refused like a missing one.
        if (!Activity.class.isAssignableFrom(screen)) {
            return false;
        }
        Intent intent = new Intent(context, screen);
        String page = uri.getPath();
        if (page != null && !page.equals("")) {
            intent.putExtra(EXTRA_NAVIGATION_PAGE, page);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Views the URL in another app; ActivityNotFoundException reaches the caller.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The intent that sends an sms: or smsto: link.
     */
    public static Intent createIntent(Uri uri, String scheme) {
        // Both sms: and smsto: links go out unchanged as the SENDTO data.
        return new Intent(Intent.ACTION_SENDTO, uri);
    }
}
