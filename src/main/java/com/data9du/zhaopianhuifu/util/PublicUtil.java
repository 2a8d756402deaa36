package com.data9du.zhaopianhuifu.util;

/**
 * Input checks.
 */
public class PublicUtil {

    /** Digits only, 1 to 18 of them, so the value fits a long. */
    public static boolean isNumber(String text) {
        // The largest match, eighteen nines, is below Long.MAX_VALUE, so Long.parseLong can't
        // overflow on it.
        return text != null && text.matches("\\d{1,18}");
    }
}
