package com.calsazo.toolslibrary.utils;

/**
 * Another name for {@link PreferenceUtil}.
 */
public class PrefsUtil extends PreferenceUtil {
}
