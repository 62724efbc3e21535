/*
 * matches() requires the whole string to fit the pattern, so surrounding spaces fail.
 */
package com.zalnovio.tyx.utils;

/**
 * 手机号校验：1 开头的 11 位数字
 */
public class PhoneUtils {

    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
