// Stand-in for Matisse 0.5.2 (com.zhihu.matisse.MimeType): the media types a selection may choose from.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Matisse's video types and its ofAll and ofVideo are absent here.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /** All still and animated image types. */
    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
