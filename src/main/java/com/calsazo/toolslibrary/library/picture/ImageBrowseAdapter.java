/*
 * Shows a list of image paths or URLs as swipeable pages, each with a zoomable image.
 * instantiateItem hands off to createItemView, which inflates the page and shows a spinner. It
 * then starts an asynchronous full-size Glide load, hides the spinner when the load succeeds or
 * fails (falling back to a placeholder), and adds the page to the container. destroyItem removes
 * that same view. Tapping any image finishes the hosting screen, so the context given to the
 * constructor has to be an Activity.
 */
package com.calsazo.toolslibrary.library.picture;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.calsazo.toolslibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览Adapter
 *
 */
public class ImageBrowseAdapter extends PagerAdapter {
    /**
     * Starts empty so that a null list from the constructor yields zero pages; a non-null list is
     * stored by reference, not copied.
     */
    private List<String> images = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    public ImageBrowseAdapter(List<String> images, Context context) {
        if (images != null) {
            this.images = images;
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }


    /**
     * Called once per visible or preloaded page; position must be a valid index into images.
     */
    public View createItemView(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.image_brose_item, container, false);
        assert itemView != null;
        final PhotoView photoView = (PhotoView) itemView.findViewById(R.id.image_brose_item_iv);
        // The cast throws if the adapter was built with a non-Activity context.
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                ((Activity) context).finish();
            }
        });

        final ProgressBar loading = (ProgressBar) itemView.findViewById(R.id.image_brose_item_loading);
        // Shown before the request starts; both listener callbacks below hide it, so it never
        // stays up after a load ends.
        loading.setVisibility(View.VISIBLE);
        final RequestOptions options = new RequestOptions();
        // Spaces are removed from the path before loading, e.g. "a b.jpg" becomes "ab.jpg".
        // The full-size image is loaded, for zooming.
        Glide.with(context).load(images.get(position).replaceAll(" ", ""))
                .apply(options.dontAnimate().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the page shows a placeholder drawable; returning false leaves
                        // Glide's default target handling in place.
                        loading.setVisibility(View.GONE);
                        photoView.setImageResource(R.drawable.default_image_360_360);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loading.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(photoView);

        // PagerAdapter expects instantiateItem to attach the view itself before returning it.
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that createItemView returned for this position.
        container.removeView((View) object);

    }


}
