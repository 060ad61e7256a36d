package com.mivorio.dev623845.app714983;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image on its ImageView while the view still waits for that path.
 */
public class ImageLoadTask implements AssetBitmapLoader.LoadCallback {
    private final ImageView imageView;
    private final String path;

    /**
     * The view's tag must be set to path before the load; otherwise the result is never shown.
     */
    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        // A recycled view's tag names the photo it shows now, which this late load must not replace.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
        }
    }
}
