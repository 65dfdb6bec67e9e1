package com.calsazo.toolslibrary.utils;

/**
 * Another name for {@link EmptyUtil}.
 */
public class CollectionUtil extends EmptyUtil {
}
