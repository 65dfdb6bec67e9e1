// Stand-in for the Banner library 1.4 (com.youth.banner.loader.ImageLoader): the hook through which
// Banner asks the app to load each image into its page view (see navigation/BannerImageLoader).
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public abstract class ImageLoader {

    /** Loads path (one element of Banner.setImages) into imageView, an ImageView made by Banner. */
    public abstract void displayImage(Context context, Object path, View imageView);
}
