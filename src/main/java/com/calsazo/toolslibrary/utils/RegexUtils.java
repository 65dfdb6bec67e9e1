package com.calsazo.toolslibrary.utils;

/**
 * Another name for {@link ValidateUtil}.
 */
public class RegexUtils extends ValidateUtil {
}
