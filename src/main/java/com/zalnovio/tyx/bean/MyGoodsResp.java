/*
 * Mirrors one goods item's nested JSON: name, 30-day order count, and separate holder objects for
 * images, price and coupons.
 */
package com.zalnovio.tyx.bean;

/**
 * 京东商品（好京客 goodslist 的一项）
 */
public class MyGoodsResp {

    private long skuId;
    public String skuName;
    public ImageInfo imageInfo;
    public PriceInfo priceInfo;
    public CouponInfo couponInfo;
    public String inOrderCount30Days;

    public long getSkuId() {
        return skuId;
    }

    public static class ImageInfo {
        public Image[] imageList;
    }

    public static class Image {
        public String url;
    }

    public static class PriceInfo {
        /**
         * Boxed Double, so a missing price stays null instead of 0; unboxing it without a check
         * throws.
         */
        private Double price;

        public Double getPrice() {
            return price;
        }
    }

    public static class CouponInfo {
        /**
         * May be null or empty depending on the JSON, so check both before reading index 0.
         */
        private Coupon[] couponList;

        public Coupon[] getCouponList() {
            return couponList;
        }
    }

    public static class Coupon {
        private Double discount;

        public Double getDiscount() {
            return discount;
        }
    }
}
