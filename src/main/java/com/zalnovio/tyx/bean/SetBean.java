/*
 * Home icon list; each item's fields, including is_index_show, stay raw strings.
 */
package com.zalnovio.tyx.bean;

import java.util.List;

/**
 * 首页图标模块
 */
public class SetBean {

    public List<Item> moduleList;

    public static class Item {
        public String id, name, url, is_index_show, icon;
    }
}
