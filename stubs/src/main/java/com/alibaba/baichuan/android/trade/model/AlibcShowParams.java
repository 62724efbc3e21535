// Stand-in for Alibaba Baichuan (trade SDK): how a page is shown.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    /**
     * The open type is dropped here; Baichuan's keeps it.
     */
    public AlibcShowParams(OpenType openType) {
    }
}
