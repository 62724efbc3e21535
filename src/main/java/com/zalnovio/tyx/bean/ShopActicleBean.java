/*
 * Two-level holder for article text; getArticle_msg is null when the key is absent, so check it
 * before calling getContent.
 */
package com.zalnovio.tyx.bean;

/**
 * 文章详情（data.article_msg）
 */
public class ShopActicleBean {

    private ArticleAsg article_msg;

    public ArticleAsg getArticle_msg() {
        return article_msg;
    }

    public static class ArticleAsg {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
