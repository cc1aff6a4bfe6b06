// Stand-in for the Mugen library's Mugen: endless scrolling for a RecyclerView (asks for more items near the end of the list).
package com.mugen;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * {@code Mugen.with(recyclerView, callbacks).start()} adds a scroll listener. Whenever the list
 * scrolls (or is laid out), if the last visible position is within {@value #LOAD_MORE_THRESHOLD}
 * items of the end, {@code isLoading()} is false and {@code hasLoadedAllItems()} is false,
 * {@code onLoadMore()} is called. Checks after a layout pass (scroll by 0,0) are posted so that
 * onLoadMore never runs inside a layout.
 */
public final class Mugen {

    static final int LOAD_MORE_THRESHOLD = 3;

    private final RecyclerView recyclerView;
    private final MugenCallbacks callbacks;
    private boolean started;
    private boolean checkPosted;

    private Mugen(RecyclerView recyclerView, MugenCallbacks callbacks) {
        this.recyclerView = recyclerView;
        this.callbacks = callbacks;
    }

    public static Mugen with(RecyclerView recyclerView, MugenCallbacks callbacks) {
        return new Mugen(recyclerView, callbacks);
    }

    public Mugen start() {
        if (started || recyclerView == null || callbacks == null) {
            return this;
        }
        started = true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dx == 0 && dy == 0) {
                    if (!checkPosted) {
                        checkPosted = true;
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                checkPosted = false;
                                checkLoadMore();
                            }
                        });
                    }
                } else {
                    checkLoadMore();
                }
            }
        });
        return this;
    }

    private void checkLoadMore() {
        if (callbacks.isLoading() || callbacks.hasLoadedAllItems()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return;
        }
        int lastVisible = lastVisiblePosition(layoutManager);
        if (lastVisible == RecyclerView.NO_POSITION) {
            return;
        }
        if (lastVisible >= itemCount - 1 - LOAD_MORE_THRESHOLD) {
            callbacks.onLoadMore();
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager too.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int last = RecyclerView.NO_POSITION;
            for (int position : positions) {
                last = Math.max(last, position);
            }
            return last;
        }
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        return layoutManager.getPosition(layoutManager.getChildAt(childCount - 1));
    }
}
