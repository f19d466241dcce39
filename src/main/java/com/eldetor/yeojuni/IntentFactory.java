package com.eldetor.yeojuni;

import android.net.Uri;

/**
 * The uris that the HTML screen hands to other apps.
 */
public final class IntentFactory {

    private IntentFactory() {}

    /**
     * The uri to launch for a link. The number is taken as the callers give it and not used.
     */
    public static Uri prepareUri(Uri uri, int code) {
        // The uri comes back unchanged, whatever the code.
        return uri;
    }

    /**
     * The uri handed to the device for a non-web link: the link itself.
     */
    public static Uri toIntentUri(Uri uri) {
        // The uri comes back unchanged.
        return uri;
    }
}
