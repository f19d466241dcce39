/*
 * Shows one gallery photo full size. After the base class sets the layout, title and ad, it reads
 * the photo's position from the starting intent and looks up that position's file name in a
 * resource array. It then asks the shared ImageCache for the bitmap: a cached bitmap is shown at
 * once, otherwise the view's tag holds the asset path until ImageTarget receives the decoded
 * bitmap on the main thread.
 */
package com.eldetor.yeojuni;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows one photo of the gallery full size; the gallery starts it with the photo's position as the
 * "index_position" extra.
 */
public class Gallery215487_Content extends AndromoActivity {
    private static final String ASSET_BASE_DIR = "Gallery215487/gallery_1025088_611001_215487/";

    private static AndromoActivity.AdHelper adHelper = new AndromoActivity.AdHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come first, because the base onCreate runs setupContentView and the photo view
        // exists only afterwards.
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing; the value must index photoFiles, so position 2
        // picks the third file name.
        int position = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery215487_photo_files);
        String assetPath = ASSET_BASE_DIR + photoFiles[position];
        ImageView photo = findViewById(R.id.photo);
        // Same tag handshake as the gallery's thumbnails: the bitmap is set once it is decoded.
        photo.setTag(assetPath);
        BitmapDrawable bitmap = ImageCache.getInstance(this).getBitmap(assetPath, new ImageTarget(photo, assetPath));
        if (bitmap != null) {
            photo.setImageDrawable(bitmap);
            photo.setTag(null);
        }
    }

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final boolean isAdEnabled() {
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final boolean isDrawerEnabled() {
        return false;
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery215487_activity_title);
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
