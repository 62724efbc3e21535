/*
 * Flat goods record with every value as a string; Serializable so the whole object can be written
 * through Java serialization, as AccountPrefs.put accepts.
 */
package com.zalnovio.tyx.bean;

import java.io.Serializable;

/**
 * 好单库商品
 */
public class HaoDanBean implements Serializable {

    public String itemid, itemtitle, itemshorttitle, itemendprice, itemprice, couponnum, couponreceive;
    public String couponmoney, itempic, tkmoney, tkrates, itemsale, shoptype, shopname;
    public String dy_video_url, first_frame;
}
