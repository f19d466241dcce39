package com.eldetor.yeojuni;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

/** Lets the app's background work (the image decoder's thread) and the main looper run dry. */
final class TestSupport {

    private TestSupport() {}

    static void finishLoading() {
        // Other loopers run first, so work they post to the main looper is handled by the final
        // idle.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
