/*
 * Horizontal progress bar set to indeterminate, so it animates without a progress value.
 */
package com.zalnovio.tyx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 视频加载中的横条（不定进度）
 */
public class VideoLoadingProgressbar extends ProgressBar {

    public VideoLoadingProgressbar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute as the default style gives a bar shape even when
        // the layout sets no style.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(true);
    }
}
