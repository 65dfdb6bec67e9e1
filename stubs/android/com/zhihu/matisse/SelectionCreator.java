// Stand-in for Matisse 0.5.2 (com.zhihu.matisse.SelectionCreator): the selection settings, ending in
// forResult, which starts the system image picker (ACTION_GET_CONTENT) for the request code instead
// of Matisse's own gallery screen. The settings of that gallery screen (single media type, numbered
// checks, camera entry and its storage, orientation, grid size, thumbnail scale, thumbnail engine)
// have no counterpart in the system picker: they are accepted and not used.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    private final List<Filter> filters = new ArrayList<>();

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    /** Upper bound of the selection; above 1 the picker allows several files. */
    public SelectionCreator maxSelectable(int maxSelectable) {
        // Values below 1 are stored as given, while Matisse throws IllegalArgumentException; with
        // 0 or less, obtainPathResult returns nothing because its loop stops before the first
        // path.
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** Files the filter rejects are left out of Matisse.obtainPathResult. */
    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    /**
     * Any scale is accepted here, while Matisse throws IllegalArgumentException for scales outside
     * the range from 0 (excluded) to 1.
     */
    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(GlideEngine imageEngine) {
        return this;
    }

    /** Opens the system picker; the result comes to the activity's or fragment's onActivityResult. */
    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        boolean allImages = true;
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType mimeType : mimeTypes) {
            types[i++] = mimeType.toString();
            allImages &= mimeType.toString().startsWith("image/");
        }
        intent.setType(allImages ? "image/*" : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        if (maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Matisse.startSelection(activity, this);
        Fragment fragment = matisse.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    int getMaxSelectable() {
        return maxSelectable;
    }

    List<Filter> getFilters() {
        return filters;
    }
}
