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
}
