/*
 * Dialog with a spinner above one line of text, built in code and obtained through create().
 * setMessage swaps the text and falls back to a default when given null or empty text.
 */
package com.zalnovio.tyx.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈与一行提示
 */
public class LoadingDialog extends Dialog {

    private final TextView message;

    private LoadingDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // The padding is 48 raw pixels, not dp, so the margin looks smaller on denser screens.
        root.setPadding(48, 48, 48, 48);
        root.addView(new ProgressBar(context));
        message = new TextView(context);
        root.addView(message);
        setContentView(root);
        // Touches outside do not close the dialog. The back key can still cancel it, since
        // cancelable is left at the default.
        setCanceledOnTouchOutside(false);
        // Called with null so the dialog starts with the default text.
        setMessage(null);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public void setMessage(String text) {
        message.setText(TextUtils.isEmpty(text) ? "加载中..." : text);
    }
}
