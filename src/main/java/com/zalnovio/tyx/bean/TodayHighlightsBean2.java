package com.zalnovio.tyx.bean;

/**
 * 今日推荐商品
 */
public class TodayHighlightsBean2 {

    public String num_iid, title, pict_url, zk_final_price;
}
