package com.zalnovio.tyx.bean;

import java.io.Serializable;

/**
 * 拼多多商品（价格单位：分，promotion_rate 单位：千分比）
 */
public class PDDBean implements Serializable {

    private String goods_id;
    public String commission;
    public String goods_name, goods_thumbnail_url, min_group_price, coupon_discount, promotion_rate, sales_tip;

    public String getGoods_id() {
        return goods_id;
    }
}
