/*
 * Adapts the banner library's image loader to Glide: displayImage casts the view to ImageView and
 * the path to String, then hands both to GlideImageLoader.
 */
package com.dalritor.calsazo.navigation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.calsazo.toolslibrary.utils.GlideImageLoader;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, View imageView) {
        // The casts throw ClassCastException if the banner passes a view that is not an ImageView
        // or a path that is not a String.
        loadImage(context, path, (ImageView) imageView);
    }

    public void loadImage(Context context, Object path, ImageView imageView) {
        GlideImageLoader.loadImage(imageView, (String) path);
    }

}
