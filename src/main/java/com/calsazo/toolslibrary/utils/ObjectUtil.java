package com.calsazo.toolslibrary.utils;

/**
 * Another name for {@link EmptyUtil}.
 */
public class ObjectUtil extends EmptyUtil {
}
