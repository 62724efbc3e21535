// Stand-in for SmartRefreshLayout 1.x: the pull-down / pull-up listener.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The real interface inherits these two methods from OnRefreshListener and OnLoadMoreListener.
 */
public interface OnRefreshLoadMoreListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
