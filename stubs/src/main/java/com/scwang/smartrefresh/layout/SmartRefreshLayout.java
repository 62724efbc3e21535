// Stand-in for SmartRefreshLayout 1.x: a frame around one scrolling content view. Pulling down while the content
// is at its top refreshes, pulling up while it is at its bottom loads more; no header, footer or animation.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRefreshLoadMoreListener listener;
    private boolean enableLoadMore = true, noMoreData, refreshing, loading;
    private boolean downAtTop, downAtBottom;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Posted to the main looper; refreshes then if no refresh is running (a pending load-more gives way). */
    @Override
    public boolean autoRefresh() {
        main.post(this::startRefresh);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        main.post(this::startLoadMore);
        return enableLoadMore && !noMoreData;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        main.postDelayed(this::finishLoadMore, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    private void startRefresh() {
        if (refreshing || listener == null) return;
        refreshing = true;
        loading = false;
        noMoreData = false;
        listener.onRefresh(this);
    }

    private void startLoadMore() {
        if (!enableLoadMore || noMoreData || refreshing || loading || listener == null) return;
        loading = true;
        listener.onLoadMore(this);
    }

    /** Watches every gesture without taking it from the content: a long enough pull at an edge triggers. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View target = scrollTarget();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            downAtTop = !target.canScrollVertically(-1);
            downAtBottom = !target.canScrollVertically(1);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = e.getY() - downY;
            int slop = 4 * ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // Any pull longer than four touch slops that ends at an edge triggers. The real layout
            // triggers only once the pull passes its header or footer trigger height.
            if (dy > slop && downAtTop && !target.canScrollVertically(-1)) startRefresh();
            else if (dy < -slop && downAtBottom && !target.canScrollVertically(1)) startLoadMore();
        }
        boolean handled = super.dispatchTouchEvent(e);
        return handled || e.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private View scrollTarget() {
        View content = getChildCount() > 0 ? getChildAt(0) : this;
        View found = findScrolling(content);
        return found != null ? found : content;
    }

    private static View findScrolling(View v) {
        boolean horizontalList = v instanceof RecyclerView && ((RecyclerView) v).getLayoutManager() != null
                && !((RecyclerView) v).getLayoutManager().canScrollVertically();
        if (!horizontalList && (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView)) return v;
        if (v instanceof ViewGroup && !horizontalList) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findScrolling(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
