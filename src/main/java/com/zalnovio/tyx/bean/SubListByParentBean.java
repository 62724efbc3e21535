/*
 * Wrapper whose list is null if the JSON omits it; its items are SubListByParentChildBean.
 */
package com.zalnovio.tyx.bean;

import java.util.List;

/**
 * 父分类下的子分类列表
 */
public class SubListByParentBean {

    private List<SubListByParentChildBean> list;

    public List<SubListByParentChildBean> getList() {
        return list;
    }
}
