/*
 * Subcategory entry holding only its name, read through the getter.
 */
package com.zalnovio.tyx.bean;

/**
 * 子分类
 */
public class SubListByParentChildBean {

    private String name;

    public String getName() {
        return name;
    }
}
