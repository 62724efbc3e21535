/*
 * Article list response: the outer object holds the list, and each child keeps one article's id,
 * text, image, publish time and click count as strings.
 */
package com.zalnovio.tyx.bean;

import java.util.List;

/**
 * 文章列表
 */
public class MessageCenterBean {

    /**
     * Gson leaves this null when the JSON has no list key, so callers check it before iterating.
     */
    private List<MessageCenterChildBean> list;

    public List<MessageCenterChildBean> getList() {
        return list;
    }

    public static class MessageCenterChildBean {
        private String article_id, title, img, description, pubtime, clicknum;

        public String getArticle_id() {
            return article_id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getDescription() {
            return description;
        }

        public String getPubtime() {
            return pubtime;
        }

        public String getClicknum() {
            return clicknum;
        }
    }
}
