package com.zalnovio.tyx.utils;

public class EditTextUtils {

    /** 数字文本转 double；空或非数字为 0 */
    public static double toDouble(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
