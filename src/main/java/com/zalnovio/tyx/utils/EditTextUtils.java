/*
 * Helpers for reading and parsing input field text.
 */
package com.zalnovio.tyx.utils;

import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditTextUtils {

    /** 去掉首尾空白的输入内容 */
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /** 数字文本转 double；空或非数字为 0 */
    public static double toDouble(String text) {
        try {
            // Surrounding spaces are trimmed before parsing, so " 3.5 " gives 3.5. Null and text
            // such as "abc" both give 0.
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
