/*
 * Holds the download folder path, built once when the class loads.
 */
package com.calsazo.toolslibrary.utils;

/**
 * Folder for downloaded files; see {@link PathConfig}.
 */
public class FileConfig {

    public static final String FILE_DIR = PathConfig.dir("file");
}
