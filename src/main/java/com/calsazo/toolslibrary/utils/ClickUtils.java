package com.calsazo.toolslibrary.utils;

/**
 * Another name for {@link ClickUtil}.
 */
public class ClickUtils extends ClickUtil {
}
