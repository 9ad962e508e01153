/*
 * Adds load-more paging to the header/footer list by installing a DefaultLoadingFooter as its
 * footer and watching scrolling. When a scroll settles with the last adapter position visible, the
 * footer switches to Loading and the listener's onLoadMore is called, unless the footer already
 * shows TheEnd. Tapping the footer sets Loading and calls onRetry.
 */
package com.lorvidor.elvetor.recycle.extend;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class LoadMoreRecylerView extends MelonRecylerView {

    private DefaultLoadingFooter footer;
    private LoadListener loadListener;

    public LoadMoreRecylerView(Context context) {
        super(context);
        initFooter();
    }

    public LoadMoreRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    public LoadMoreRecylerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter();
    }

    public void setOnLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Runs from every constructor; the footer goes to the parent's setFooterView because this
     * class overrides that method to ignore outside footers.
     */
    private void initFooter() {
        footer = new DefaultLoadingFooter(getContext());
        footer.setState(DefaultLoadingFooter.FooterState.Normal);
        super.setFooterView(footer);
        footer.setOnClickListener(retryClickListener);
        addScrollListener();
    }

    /**
     * Ignores any footer passed in, so the loading footer installed at construction stays in
     * place.
     */
    @Override
    public void setFooterView(View v) {
        // do nothing
    }

    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a listener a tap changes nothing, so the footer never shows Loading with no
            // one to load.
            if (loadListener != null) {
                footer.setState(DefaultLoadingFooter.FooterState.Loading);
                loadListener.onRetry();
            }
        }
    };

    private void addScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LayoutManager manager = recyclerView.getLayoutManager();
                int lastVisibleItemPosition = 0;
                if (manager instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = ((LinearLayoutManager) manager)
                            .findLastVisibleItemPosition();
                } else if (manager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) manager)
                            .findLastVisibleItemPosition();
                }
                int visibleItemCount = manager.getChildCount();
                // Index of the last adapter position, which is the footer's; for example 20 rows
                // plus a footer give 21 items, so this is 20 and loading starts once position 20
                // is visible.
                int totalItemCount = manager.getItemCount() - 1;
                // Checks only when the scroll settles to idle and at least one child is laid out,
                // so an empty list never triggers a load.
                if (visibleItemCount > 0
                    && newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItemPosition >= totalItemCount) {
                    // TheEnd blocks further loads; any other state, NetWorkError included, is
                    // replaced by Loading here.
                    if (footer.getState() == DefaultLoadingFooter.FooterState.TheEnd) {
                        return;
                    } else {
                        footer.setState(DefaultLoadingFooter.FooterState.Loading);
                        footer.setClickable(false);
                        if (loadListener != null) {
                            loadListener.onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
