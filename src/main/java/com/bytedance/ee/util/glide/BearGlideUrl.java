package com.bytedance.ee.util.glide;

import com.bumptech.glide.load.model.GlideUrl;

/** An image url for Glide; a null or blank url loads nothing rather than failing the model. */
public class BearGlideUrl extends GlideUrl {
    public BearGlideUrl(String url) {
        super(url == null || url.trim().isEmpty() ? "about:blank" : url);
    }
}
