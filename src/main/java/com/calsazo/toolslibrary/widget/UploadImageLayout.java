/*
 * A grid of image thumbnails for choosing uploads. It shows up to limitSize images plus a trailing
 * add cell while it is below that limit. The layout owns imageList, and the adapter is built on
 * that same list, so updates go into it in place and the grid is then refreshed. Taps are reported
 * through an UploadCallback, tagged with parentPosition so one callback can tell several layouts
 * apart. A delete removes the image locally before it is reported, and the add cell reports how
 * many more images fit.
 */
package com.calsazo.toolslibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calsazo.toolslibrary.R;
import com.calsazo.toolslibrary.base.BaseListAdapter;
import com.calsazo.toolslibrary.base.CommonViewHolder;
import com.calsazo.toolslibrary.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UploadImageLayout extends LinearLayout {

    private int parentPosition;
    private UploadCallback uploadManager;
    /**
     * This same list instance is the adapter's data, so it is changed in place rather than
     * replaced.
     */
    private List<String> imageList = new ArrayList<>();
    private GrideForScrollView gridView;
    private ImageGridAdapter adapter;
    private int limitSize = 9;

    /**
     * A null argument is ignored and keeps the current images. Entries beyond limitSize are still
     * kept and shown, with no add cell.
     */
    public void setImageList(List<String> imageList) {
        if (imageList != null) {
            this.imageList.clear();
            this.imageList.addAll(imageList);
            adapter.notifyDataSetChanged();
        }
    }

    public int getLimitSize() {
        return limitSize;
    }

    /**
     * Does not refresh the grid; the new limit shows on the next notifyDataSetChanged.
     */
    public void setLimitSize(int limitSize) {
        this.limitSize = limitSize;
    }

    public UploadCallback getUploadManager() {
        return uploadManager;
    }

    public void setUploadManager(UploadCallback uploadManager) {
        this.uploadManager = uploadManager;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public interface UploadCallback {
        void onImageRemoved(int parentPosition, int imagePosition);
        void onAddImageClicked(int parentPosition, int canAddCount);
    }

    public UploadImageLayout(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.upload_image_layout, this, true);
        gridView = (GrideForScrollView) findViewById(R.id.gridview);

        adapter = new ImageGridAdapter(context,imageList);

        gridView.setAdapter(adapter);
    }

    public UploadImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadImageLayout(Context context) {
        this(context, null);
    }

    public class ImageGridAdapter extends BaseListAdapter<String> {

        public ImageGridAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.upload_grid_list_item;
        }

        @Override
        public void convert(CommonViewHolder holder, final String item, final int position) {
            ImageView deleteImage = (ImageView) holder.findView(R.id.icon_delete);
            ImageView imageView = (ImageView) holder.findView(R.id.icon);
            // A null item is drawn as the add cell: the upload placeholder, with the delete icon
            // hidden but still taking its space.
            if (item != null) {

                GlideImageLoader.loadImage(imageView, item, R.drawable.default_image_360_360);
                deleteImage.setVisibility(View.VISIBLE);
            } else {
                GlideImageLoader.loadImage(imageView, item, R.drawable.toolslib_upload_image_icon);
                deleteImage.setVisibility(View.INVISIBLE);
            }

            // Removing at the bound position and refreshing shifts later images down by one. The
            // callback gets the index the image had before removal. Nothing happens if no callback
            // is set.
            deleteImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uploadManager != null) {
                        imageList.remove(position);
                        notifyDataSetChanged();
                        uploadManager.onImageRemoved(parentPosition, position);
                    }
                }
            });
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a cell at or past imageList.size() passes, which is the add cell. With
                    // a limit of 9 and 3 images, the callback is told 6 more can be added.
                    if (uploadManager != null && position >= imageList.size()) {
                        uploadManager.onAddImageClicked(parentPosition, limitSize - imageList.size());
                    }
                }
            });
        }


        // One extra slot for the "add" cell until the limit is reached
        @Override
        public int getCount() {
            // Example with limit 9: 8 images give 9 cells including the add cell; 9 images give 9
            // cells with no add cell.
            return (imageList.size() >= limitSize) ? imageList.size() : imageList.size() + 1;
        }
    }
}
