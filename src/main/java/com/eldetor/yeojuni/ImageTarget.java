package com.eldetor.yeojuni;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An ImageView waiting for an asset's bitmap. The view's tag names the asset it waits for; a view
 * recycled for another asset meanwhile is left alone.
 */
public class ImageTarget {

    private final ImageView view;
    private final String assetPath;

    public ImageTarget(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    void onBitmapLoaded(BitmapDrawable bitmap) {
        // The tag must still equal the path this target was made for. A view retagged for another
        // asset, or cleared, keeps its image.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(bitmap);
            view.setTag(null);
        }
    }
}
