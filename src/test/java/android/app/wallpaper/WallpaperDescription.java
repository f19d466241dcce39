/*
 * Test host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class
 * in its method signatures, and SDK 35's android-all lacks it, so WallpaperManager could not load.
 * An empty class by that name lets the shadow load; nothing uses it.
 */
package android.app.wallpaper;

/**
 * This exact package and class name is what lets the shadow resolve it, so neither may change.
 */
public final class WallpaperDescription {
}
