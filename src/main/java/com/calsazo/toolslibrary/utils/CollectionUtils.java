package com.calsazo.toolslibrary.utils;

/**
 * Another name for {@link EmptyUtil}.
 */
public class CollectionUtils extends EmptyUtil {
}
