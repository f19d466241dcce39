package com.eldetor.yeojuni;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

/**
 * Tells the kinds of links apart and turns them into text for messages.
 */
public final class UrlUtils {

    private static final String INTERNAL_SCHEME = "andromo";
    private static final int MAX_TEXT_LENGTH = 40;

    private UrlUtils() {}

    public static boolean isInternalLink(Uri uri) {
        return INTERNAL_SCHEME.equals(uri.getScheme());
    }

    public static boolean isWebUrl(Uri uri) {
        return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
    }

    public static String describe(Uri uri) {
        return uri.toString();
    }

    public static String abbreviate(String text) {
        // Texts of up to 40 characters come back unchanged. A longer text keeps its first 37
        // characters and gains "...", 40 in all.
        if (text.length() <= MAX_TEXT_LENGTH) {
            return text;
        }
        return text.substring(0, MAX_TEXT_LENGTH - 3) + "...";
    }

    /**
     * A tel: uri holding only the number's dial characters, e.g. tel:5551234567 for
     * tel://555 123-4567.
     */
    public static Uri cleanTelUri(Uri uri) {
        return Uri.fromParts("tel", PhoneNumberUtils.stripSeparators(uri.getSchemeSpecificPart()), null);
    }
}
