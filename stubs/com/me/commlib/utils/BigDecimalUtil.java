/* Stand-in for the maker's private common library com.me.commlib (not served): BigDecimalUtil. */
package com.me.commlib.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on number strings. A null or empty string counts as 0.
 */
public class BigDecimalUtil {

    public static String add(String v1, String v2) {
        return toDecimal(v1).add(toDecimal(v2)).stripTrailingZeros().toPlainString();
    }

    public static String substract(String v1, String v2) {
        return toDecimal(v1).subtract(toDecimal(v2)).stripTrailingZeros().toPlainString();
    }

    public static String multiply(String v1, String v2) {
        return toDecimal(v1).multiply(toDecimal(v2)).stripTrailingZeros().toPlainString();
    }

    /**
     * Rounds half up and keeps exactly scale decimals, e.g. round("12.5", 2) gives "12.50".
     */
    public static String round(String v, int scale) {
        return toDecimal(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal toDecimal(String v) {
        return v == null || v.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.trim());
    }
}
