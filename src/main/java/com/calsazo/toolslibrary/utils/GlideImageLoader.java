/*
 * Thin static entry points over Glide, tied to the ImageView's lifecycle through Glide.with(view).
 */
package com.calsazo.toolslibrary.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views with Glide.
 */
public class GlideImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void load(ImageView imageView, String url) {
        loadImage(imageView, url);
    }

    /**
     * Shows placeholderRes while loading, when the load fails and when url is null.
     */
    public static void loadImage(ImageView imageView, String url, int placeholderRes) {
        // One resource serves as both placeholder and error image, so a failed load looks the same
        // as one still in progress.
        Glide.with(imageView).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .into(imageView);
    }
}
