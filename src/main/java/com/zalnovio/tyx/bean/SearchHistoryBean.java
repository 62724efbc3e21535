/*
 * Holds one search text, with equality based on the text alone so duplicates can be found in lists
 * and sets.
 */
package com.zalnovio.tyx.bean;

import java.io.Serializable;

/**
 * 一条搜索历史，按内容判断相同
 */
public class SearchHistoryBean implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null content into "null", so two null entries are equal, and a
        // null one equals one holding the text "null".
        return o instanceof SearchHistoryBean && String.valueOf(content).equals(String.valueOf(((SearchHistoryBean) o).content));
    }

    @Override
    public int hashCode() {
        // Uses the same String.valueOf form as equals, so equal objects always share a hash.
        return String.valueOf(content).hashCode();
    }
}
