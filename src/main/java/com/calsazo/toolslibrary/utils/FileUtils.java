/*
 * Pure string helpers for file paths.
 */
package com.calsazo.toolslibrary.utils;

import java.io.File;

public class FileUtils {

    /**
     * The extension of the file name without the dot ("a/b.GIF" gives "GIF"), or "" if it has none.
     */
    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last separator belongs to a folder, so "a.b/c" gives ""; "a." also
        // gives "".
        if (dot < 0 || dot < path.lastIndexOf(File.separatorChar)) {
            return "";
        }
        return path.substring(dot + 1);
    }
}
