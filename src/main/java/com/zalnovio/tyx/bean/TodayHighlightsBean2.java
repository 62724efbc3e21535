/*
 * Each item keeps its id, title, picture URL and final price as public strings.
 */
package com.zalnovio.tyx.bean;

import java.util.List;

/**
 * 今日推荐商品：data 外层带 list，条目为同一类
 */
public class TodayHighlightsBean2 {

    public List<TodayHighlightsBean2> list;
    public String num_iid, title, pict_url, zk_final_price;
}
