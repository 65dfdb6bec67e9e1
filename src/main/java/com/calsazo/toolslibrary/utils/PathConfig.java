/*
 * IMAGE_DIR is worked out once, when PathConfig is first touched, so BaseApplication's context
 * must exist by then and later storage changes don't move it.
 */
package com.calsazo.toolslibrary.utils;

import android.content.Context;

import com.calsazo.toolslibrary.base.BaseApplication;

import java.io.File;

/**
 * The app's working folders, under its own external files folder (its internal files folder
 * when no external storage is mounted). Every path ends with a separator.
 */
public class PathConfig {

    /**
     * Cropped and compressed images.
     */
    public static final String IMAGE_DIR = dir("image");

    /**
     * The named folder, created if missing.
     */
    static String dir(String name) {
        Context context = BaseApplication.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        // The mkdirs result is ignored, since it is false for a folder that already exists as
        // well.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
