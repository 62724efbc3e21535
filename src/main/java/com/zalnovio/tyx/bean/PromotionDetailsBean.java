/*
 * Read-only holder for a goods id, its coupon link and commission, all strings filled by JSON
 * parsing.
 */
package com.zalnovio.tyx.bean;

/**
 * 商品领券信息
 */
public class PromotionDetailsBean {

    private String num_iid, coupon_click_url, commission;

    public String getNum_iid() {
        return num_iid;
    }

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public String getCommission() {
        return commission;
    }
}
