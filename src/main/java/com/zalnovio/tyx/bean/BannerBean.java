/*
 * One class serves both the response wrapper, whose list holds the banners, and each banner entry.
 */
package com.zalnovio.tyx.bean;

import java.util.List;

/**
 * 轮播图：data 外层带 list，条目为同一类
 */
public class BannerBean {

    private List<BannerBean> list;
    /**
     * type and type_value are kept as opaque strings; no branching on them happens here.
     */
    private String img, type, type_value, href, title;

    public List<BannerBean> getList() {
        return list;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getType_value() {
        return type_value;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }
}
