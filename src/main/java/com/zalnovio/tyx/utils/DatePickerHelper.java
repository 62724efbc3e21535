/*
 * Date picker bound to a text view. Call getInstance().with(context).bind(textView).show(). The
 * single shared instance keeps the last context and target until they are set again, so each
 * caller must set both before calling show().
 */
package com.zalnovio.tyx.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择：把 yyyy-MM-dd 写入绑定的文本框
 */
public class DatePickerHelper {

    private static final DatePickerHelper instance = new DatePickerHelper();
    private Context context;
    private TextView target;

    public static DatePickerHelper getInstance() {
        return instance;
    }

    public DatePickerHelper with(Context context) {
        this.context = context;
        return this;
    }

    public DatePickerHelper bind(TextView target) {
        this.target = target;
        return this;
    }

    public void show() {
        // The target is copied into a local so that a later bind() by another caller cannot
        // redirect this dialog's result.
        final TextView view = target;
        Calendar c = Calendar.getInstance();
        // The dialog opens on today's date. The picker's month is zero-based, hence month + 1:
        // month 2 and day 5 are written as 03 and 05, zero-padded by %02d.
        new DatePickerDialog(context, (picker, year, month, day) ->
                view.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day)),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
