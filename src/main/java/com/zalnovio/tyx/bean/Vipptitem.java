/*
 * Flat brand-goods entry with id, titles, picture and final price as strings.
 */
package com.zalnovio.tyx.bean;

/**
 * 品牌商品
 */
public class Vipptitem {

    public String itemid, itemtitle, itemshorttitle, itempic, itemendprice;
}
