package com.mivorio.dev623845.app714983;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide module that sets the default bitmap decode format.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Decode images as ARGB_8888 for the highest quality
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
