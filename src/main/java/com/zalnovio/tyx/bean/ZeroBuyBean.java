/*
 * Wrapper list of items; subsidy_amount and the prices stay strings, so any sum must parse them
 * first.
 */
package com.zalnovio.tyx.bean;

import java.util.List;

/**
 * 零元购商品列表
 */
public class ZeroBuyBean {

    public List<Item> list;

    public static class Item {
        public String pict_url, goods_name, zk_final_price, coupon_amount, subsidy_amount;
    }
}
