package com.calsazo.toolslibrary.utils;

/**
 * Another name for {@link ClickUtil}.
 */
public class ViewClickUtil extends ClickUtil {
}
