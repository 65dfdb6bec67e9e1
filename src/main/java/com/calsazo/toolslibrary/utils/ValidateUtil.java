/*
 * Both checks return false for null instead of throwing, and matches() needs the whole text to fit
 * the pattern.
 */
package com.calsazo.toolslibrary.utils;

import java.util.regex.Pattern;

/**
 * Phone and e-mail checks. RegexUtil, RegexUtils, ValidateUtils, ValidatorUtil and PhoneUtil are
 * other names for this class; isMobile, isPhone and isPhoneNumber are the same check.
 */
public class ValidateUtil {

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean isPhone(String text) {
        return isMobile(text);
    }

    public static boolean isPhoneNumber(String text) {
        return isMobile(text);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
