/* Stand-in for the maker's private common library com.me.commlib (not served): RegexUtils. */
package com.me.commlib.utils;

public class RegexUtils {

    /**
     * An 11-digit mobile number starting with 1.
     */
    public static boolean isMobileNo(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
