// Stand-in for Alibaba Baichuan (trade SDK): where a page opens.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto, Native
}
