// Stand-in for GcsSloop's PagerGridLayoutManager: lays items out rows x columns per page, pages side by side
// (HORIZONTAL) or stacked (VERTICAL), scrolls by pixels and reports the page count and the current page.
package com.gcssloop.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private final int rows, columns, onePage;
    private final boolean horizontal;
    private int offset, laidOutPageSize, pendingPage = -1, pageCount = -1, currentPage = -1;
    private boolean changeSelectInScrolling = true;
    private PageListener pageListener;
    private RecyclerView recyclerView;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        onePage = this.rows * this.columns;
        horizontal = orientation == HORIZONTAL;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setChangeSelectInScrolling(boolean changeSelectInScrolling) {
        this.changeSelectInScrolling = changeSelectInScrolling;
    }

    public int getTotalPageCount() {
        return Math.max(pageCount, 0);
    }

    public void scrollToPage(int page) {
        pendingPage = Math.max(0, page);
        requestLayout();
    }

    public void smoothScrollToPage(int page) {
        if (recyclerView == null) return;
        int distance = Math.max(0, Math.min(getTotalPageCount() - 1, page)) * pageSize() - offset;
        recyclerView.smoothScrollBy(horizontal ? distance : 0, horizontal ? 0 : distance);
    }

    @Override
    public void scrollToPosition(int position) {
        scrollToPage(position / onePage);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
        smoothScrollToPage(position / onePage);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontal;
    }

    @Override
    public boolean canScrollVertically() {
        return !horizontal;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        recyclerView = view;
    }

    /** A height that is not exact becomes one page: the first item's height times the rows. */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec), height = View.MeasureSpec.getSize(heightSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        if (heightMode != View.MeasureSpec.EXACTLY) {
            int wanted = getPaddingTop() + getPaddingBottom();
            if (state.getItemCount() > 0) {
                View item = recycler.getViewForPosition(0);
                int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
                item.measure(exactly(itemWidth), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                wanted += item.getMeasuredHeight() * rows;
                recycler.recycleView(item);
            }
            height = heightMode == View.MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) return;
        int count = state.getItemCount() == 0 ? 0 : (state.getItemCount() - 1) / onePage + 1;
        if (count != pageCount) {
            pageCount = count;
            if (pageListener != null) pageListener.onPageSizeChanged(count);
        }
        int size = pageSize();
        if (pendingPage >= 0) offset = pendingPage * size;
        else if (laidOutPageSize > 0 && size != laidOutPageSize) offset = (offset + laidOutPageSize / 2) / laidOutPageSize * size;
        pendingPage = -1;
        laidOutPageSize = size;
        offset = Math.max(0, Math.min(maxOffset(), offset));
        fill(recycler, state);
        selectPage();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) selectPage();
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(maxOffset(), offset + delta)), used = target - offset;
        offset = target;
        fill(recycler, state);
        if (changeSelectInScrolling) selectPage();
        return used;
    }

    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int w = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int h = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        Rect insets = new Rect();
        for (int i = 0; w > 0 && h > 0 && i < state.getItemCount(); i++) {
            int page = i / onePage, cell = i % onePage, shift = page * pageSize() - offset;
            int left = getPaddingLeft() + cell % columns * w + (horizontal ? shift : 0);
            int top = getPaddingTop() + cell / columns * h + (horizontal ? 0 : shift);
            if (left >= getWidth() || left + w <= 0 || top >= getHeight() || top + h <= 0) continue;
            View item = recycler.getViewForPosition(i);
            addView(item);
            calculateItemDecorationsForChild(item, insets);
            item.measure(exactly(w - insets.left - insets.right), exactly(h - insets.top - insets.bottom));
            layoutDecorated(item, left, top, left + w, top + h);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private void selectPage() {
        int page = Math.min(nearestPage(), Math.max(0, pageCount - 1));
        if (page != currentPage) {
            currentPage = page;
            if (pageListener != null) pageListener.onPageSelect(page);
        }
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(Math.max(0, size), View.MeasureSpec.EXACTLY);
    }

    int pageSize() {
        return horizontal ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    int offset() {
        return offset;
    }

    int nearestPage() {
        int size = pageSize();
        return size <= 0 ? 0 : (offset + size / 2) / size;
    }

    private int maxOffset() {
        return Math.max(0, (getTotalPageCount() - 1) * pageSize());
    }

    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }
}
