package com.mivorio.dev623845.app714983;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps scaled down to fit within bounds.
 */
public final class BitmapUtils {
    /** The bounds that loaded bitmaps are made to fit; 0 leaves a side unbounded. */
    public static int maxWidth = 0;
    public static int maxHeight = 0;

    private BitmapUtils() {
    }

    /**
     * True only when both sides are bounded.
     */
    public static boolean hasSizeLimit() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return maxWidth;
    }

    public static int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Decodes the stream into a bitmap that keeps its aspect ratio and, when larger, is scaled
     * down to fit within maxWidth x maxHeight (a bound of 0 or less is none). Null when the stream
     * holds no image.
     */
    public static Bitmap decodeStream(InputStream stream, int maxWidth, int maxHeight) throws IOException {
        // The stream is read whole so that it can be decoded twice: once for the bounds, then for
        // the pixels.
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        for (int read; (read = stream.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        final byte[] data = bytes.toByteArray();

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // A bounds-only decode leaves the sizes not positive when the data holds no image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Starting at 1 means an image is never scaled up. For example, 800x600 within 200x200
        // gives min(1, 0.25, 0.333) = 0.25, so 200x150.
        float scale = 1f;
        if (maxWidth > 0) {
            scale = Math.min(scale, (float) maxWidth / options.outWidth);
        }
        if (maxHeight > 0) {
            scale = Math.min(scale, (float) maxHeight / options.outHeight);
        }
        // At least 1 pixel, as truncation could give 0 for a very thin image.
        final int width = Math.max(1, (int) (options.outWidth * scale));
        final int height = Math.max(1, (int) (options.outHeight * scale));

        // Subsample by the largest power of two that still leaves the bitmap at least its final size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // For example, 800x600 down to 200x150: 400x300 and 200x150 still fit, 100x75 would not,
        // so inSampleSize ends at 4.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Subsampling alone may already give the final size; then no scaled copy is made.
        if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return the same bitmap, so only a distinct source is recycled.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
