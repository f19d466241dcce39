/*
 * Stand-in for the Android support library's ContextCompat (not served by Maven Central): only
 * the member this app calls, handed on to the framework's Context.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * Calls a Context method present only from Android 6.0, unlike the support library, which
     * works on earlier versions.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
