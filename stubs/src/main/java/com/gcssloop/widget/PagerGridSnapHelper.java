// Stand-in for GcsSloop's PagerGridSnapHelper: with a PagerGridLayoutManager, a fling moves one page on and a
// scroll that stops between pages settles on the nearest page.
package com.gcssloop.widget;

import android.support.v7.widget.RecyclerView;

public class PagerGridSnapHelper extends RecyclerView.OnFlingListener {
    private RecyclerView recyclerView;
    private final RecyclerView.OnScrollListener settle = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int state) {
            PagerGridLayoutManager layout = layout();
            if (state == RecyclerView.SCROLL_STATE_IDLE && layout != null
                    && layout.nearestPage() * layout.pageSize() != layout.offset()) {
                layout.smoothScrollToPage(layout.nearestPage());
            }
        }
    };

    public void attachToRecyclerView(RecyclerView view) {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(settle);
            recyclerView.setOnFlingListener(null);
        }
        recyclerView = view;
        if (view != null) {
            // Silently replaces any fling listener already set; a SnapHelper throws
            // IllegalStateException in that case.
            view.setOnFlingListener(this);
            view.addOnScrollListener(settle);
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        PagerGridLayoutManager layout = layout();
        if (layout == null || layout.pageSize() <= 0) return false;
        int velocity = layout.canScrollHorizontally() ? velocityX : velocityY, size = layout.pageSize();
        int page = velocity > 0 ? layout.offset() / size + 1
                : velocity < 0 ? (layout.offset() + size - 1) / size - 1 : layout.nearestPage();
        layout.smoothScrollToPage(page);
        return true;
    }

    private PagerGridLayoutManager layout() {
        RecyclerView.LayoutManager manager = recyclerView == null ? null : recyclerView.getLayoutManager();
        return manager instanceof PagerGridLayoutManager ? (PagerGridLayoutManager) manager : null;
    }
}
