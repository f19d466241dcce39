/*
 * Keeps decoded asset bitmaps for the whole process in one LruCache, keyed by asset path.
 * getBitmap answers from the cache when it can. Otherwise it posts the decode to a single
 * background thread, stores the result and posts it to the target on the main thread, so callers
 * must handle a null return and wait for the callback.
 */
package com.eldetor.yeojuni;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's one cache of decoded asset bitmaps. Assets not cached yet are decoded on a background
 * thread and handed to their target on the main thread.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final Context context;
    /**
     * This LruCache counts entries, so at most 32 bitmaps are kept whatever their pixel size.
     */
    private final LruCache<String, BitmapDrawable> bitmaps = new LruCache<>(32);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Handler decodeHandler;

    private ImageCache(Context context) {
        this.context = context;
        HandlerThread decodeThread = new HandlerThread("ImageCache");
        decodeThread.start();
        this.decodeHandler = new Handler(decodeThread.getLooper());
    }

    /**
     * Synchronized so two first calls cannot create two decode threads; the application context is
     * kept, so the singleton holds no screen.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached bitmap, or null after queueing its decode for the target.
     */
    public BitmapDrawable getBitmap(final String assetPath, final ImageTarget target) {
        BitmapDrawable cached = bitmaps.get(assetPath);
        if (cached != null) {
            return cached;
        }
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = context.getAssets().open(assetPath)) {
                    final BitmapDrawable bitmap = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                    bitmaps.put(assetPath, bitmap);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.onBitmapLoaded(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // On a failed open or read the target is never called, so its view keeps its
                    // tag and shows no image.
                    e.printStackTrace();
                }
            }
        });
        return null;
    }
}
