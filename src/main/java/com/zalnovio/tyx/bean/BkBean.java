/*
 * The outer class only namespaces BKItem, a public-field row of goods copy with its extra image
 * URLs.
 */
package com.zalnovio.tyx.bean;

import java.util.List;

/**
 * 爆款文案
 */
public class BkBean {

    public static class BKItem {
        public String goods_name, create_time, volume, coupon_amount, description, pict_url;
        public List<String> small_images;
    }
}
