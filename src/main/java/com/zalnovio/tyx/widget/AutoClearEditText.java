/*
 * Input field with a clear icon on the right. A TextWatcher shows the icon whenever the text is
 * non-empty. onTouchEvent treats a touch released over the icon as a request to empty the field.
 */
package com.zalnovio.tyx.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除（×）图标的输入框：有文字时显示，点击清空
 */
public class AutoClearEditText extends EditText {

    private final Drawable clear;

    public AutoClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon is sized to the text size. setCompoundDrawables draws using the bounds set here
        // and does not apply intrinsic sizes.
        clear = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcon();
            }
        });
        updateIcon();
    }

    private void updateIcon() {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept, and only the right slot is switched between
        // the icon and null.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit test on release: the icon must be showing, and x must lie within the icon's width
        // from the right padding edge. For width 400, right padding 20 and icon 40, that means x ≥
        // 340.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clear
                && event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
            setText("");
            // Consuming the event keeps the touch from also moving the cursor.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
