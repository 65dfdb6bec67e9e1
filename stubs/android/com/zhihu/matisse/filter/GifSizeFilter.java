// Stand-in for Matisse's GifSizeFilter (com.zhihu.matisse.filter.GifSizeFilter, the sample filter the
// app ships in the library package): rejects GIFs narrower than minWidth, lower than minHeight or
// larger than maxSize bytes. Other images pass.
package com.zhihu.matisse.filter;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Locale;

public class GifSizeFilter extends Filter {

    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    public boolean accept(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        boolean gif = "image/gif".equals(options.outMimeType)
                || path.toLowerCase(Locale.US).endsWith(".gif");
        if (!gif) {
            return true;
        }
        // Bounds are checked only when the decoder could read them.
        if (options.outWidth > 0 && (options.outWidth < minWidth || options.outHeight < minHeight)) {
            return false;
        }
        return new File(path).length() <= maxSize;
    }
}
