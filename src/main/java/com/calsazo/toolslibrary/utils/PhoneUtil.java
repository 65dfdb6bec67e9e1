package com.calsazo.toolslibrary.utils;

/**
 * Another name for {@link ValidateUtil}.
 */
public class PhoneUtil extends ValidateUtil {
}
