/*
 * The outer class only namespaces the search-result row, whose private fields can be filled both
 * by JSON parsing and by the setters, so rows can also be built by hand.
 */
package com.zalnovio.tyx.bean;

/**
 * 淘宝商品（搜索结果）
 */
public class TaobaoGuestBean {

    public static class TaobaoGuesChildtBean {
        /**
         * Prices, volume, commission rate and coupon amount are strings, so arithmetic needs
         * parsing first; a missing value arrives as null, which Double.parseDouble rejects with a
         * NullPointerException, and an empty string makes it throw NumberFormatException.
         */
        private String commission_rate, num_iid, nick, pict_url, pic_url, title, volume, zk_final_price, coupon_amount;

        public String getNum_iid() {
            return num_iid;
        }

        public String getCommission_rate() {
            return commission_rate;
        }

        public String getNick() {
            return nick;
        }

        public String getPict_url() {
            return pict_url;
        }

        public String getTitle() {
            return title;
        }

        public String getVolume() {
            return volume;
        }

        public String getZk_final_price() {
            return zk_final_price;
        }

        public String getCoupon_amount() {
            return coupon_amount;
        }

        /**
         * No setter validates its input; any string, null included, is stored as given and comes
         * back unchanged from the matching getter.
         */
        public void setCommission_rate(String commission_rate) {
            this.commission_rate = commission_rate;
        }

        public void setNum_iid(String num_iid) {
            this.num_iid = num_iid;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setPict_url(String pict_url) {
            this.pict_url = pict_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        public void setZk_final_price(String zk_final_price) {
            this.zk_final_price = zk_final_price;
        }

        public void setCoupon_amount(String coupon_amount) {
            this.coupon_amount = coupon_amount;
        }
    }
}
