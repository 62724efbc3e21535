/*
 * Only null is replaced by the fallback. An empty string is returned as it is.
 */
package com.zalnovio.tyx.utils;

public class StringUtils {

    public static String orDefault(String value, String def) {
        return value == null ? def : value;
    }
}
