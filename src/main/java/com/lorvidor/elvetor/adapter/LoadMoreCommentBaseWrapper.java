/*
 * Adds a footer row after an inner RecyclerView adapter and drives paging through it. Binding a
 * footer that uses LoadingHolder asks the ItemActionListener for page pageIndex with a page size
 * of 5 and hands it loadListener; onShow moves to the next page and onHide stops loading, and both
 * rebuild the list. The no-more text depends on which adapter is wrapped. Subclasses override
 * getItemViewType to give inner rows their own types while keeping the footer types this class
 * creates.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

/**
 * Wraps an adapter and appends one footer row after the inner rows. The footer shows loading,
 * no-more or empty state. Binding a loading or empty footer asks pageLoader for the current page
 * until onHide.
 */
public class LoadMoreCommentBaseWrapper extends RecyclerView.Adapter {
    /**
     * Index of the first page requested.
     */
    private final int baseOffset = 0;
    /**
     * Starts true, so the first footer bound is a loading row and fetches page 0.
     */
    public boolean loadingMore = true;
    ActionCallback loadListener = new ActionCallback() {
        @Override public void onShow() {
            // Advancing before the rebuild means the rebound footer asks for the next page: after
            // the first onShow, pageIndex goes from 0 to 1 and requestPage(1, 5) follows.
            ++pageIndex;
            loadingMore = true;
            notifyDataSetChanged();
        }

        // With loadingMore false the footer becomes the no-more row, and later LoadingHolder binds
        // request nothing.
        @Override public void onHide() {
            loadingMore = false;
            notifyDataSetChanged();
        }
    };
    private int pageIndex = baseOffset;
    private RecyclerView.Adapter innerAdapter;
    private ItemActionListener pageLoader;

    public LoadMoreCommentBaseWrapper(RecyclerView.Adapter adapter, ItemActionListener pageLoader) {
        innerAdapter = adapter;
        this.pageLoader = pageLoader;
    }

    /**
     * Footer layouts are inflated here; the loading layout and both empty layouts use
     * LoadingHolder, so each of them triggers a page request when bound. Any other type goes to
     * the inner adapter.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.my_msg_nomore_comment) {
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new NoMoreHolder(v);
        }
        if (viewType == R.layout.bar_choose_nomore) {
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new BarNoMoreHolder(v);
        } else if (viewType == R.layout.my_comment_loading) {
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new LoadingHolder(v);
        } else if (viewType == R.layout.my_msg_empty) {
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new LoadingHolder(v);
        } else if (viewType == R.layout.bar_choose_empty) {
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            return new LoadingHolder(v);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bind of a LoadingHolder requests the current page while more data may exist.
        // A rebind before the loader calls back repeats the same page.
        if (!(holder instanceof LoadingHolder)) {
            if (holder instanceof NoMoreHolder) {
                ((NoMoreHolder) holder).infoView.setText(getNoMoreText(holder));
            } else {
                // Inner rows keep their positions because the footer comes after them.
                innerAdapter.onBindViewHolder(holder, position);
            }
        } else if (loadingMore) {
            requestPage(pageIndex, 5);
        }
    }

    private String getNoMoreText(RecyclerView.ViewHolder holder) {
        Context context = holder.itemView.getContext();
        // The message is chosen by the wrapped adapter's class, with no_more_msg as the default.
        if (innerAdapter instanceof MyDiscussionAdapter) {
            return context.getResources().getString(R.string.no_more_discussion);
        } else if (innerAdapter instanceof MyProductionAdapter) {
            return context.getResources().getString(R.string.no_more_production);
        } else if (innerAdapter instanceof CommentRvAdapter
                || innerAdapter instanceof CommentSubRvAdapter) {
            return context.getResources().getString(R.string.comment_no_more_msg);
        }
        return context.getResources().getString(R.string.no_more_msg);
    }

    private void requestPage(int page, int pageSize) {
        // With no loader, reaching the footer loads nothing.
        if (pageLoader != null) {
            pageLoader.onItemAction(page, pageSize, loadListener);
        }
    }

    public ActionCallback getLoadListener() {
        return loadListener;
    }

    @Override public int getItemViewType(int position) {
        // The footer is the last position: with 3 inner items the count is 4, positions 0 to 2 are
        // inner rows of type 0 and position 3 is the footer; with no items, position 0 is the
        // empty footer.
        if (position >= getItemCount() - 1) {
            if (getItemCount() == 1) {
                return R.layout.my_msg_empty;
            }
            return loadingMore ? R.layout.my_comment_loading : R.layout.my_msg_nomore_comment;
        }

        return 0;
    }

    @Override public int getItemCount() {
        // One extra row for the footer, present even when the inner adapter is empty.
        return innerAdapter.getItemCount() + 1;
    }

    @Override public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only in staggered grids is the last row stretched across all spans, so the footer does
        // not sit in a single column.
        if (isStaggeredItem(holder)) {
            setFullSpanIfLast(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        return null != lp && lp instanceof StaggeredGridLayoutManager.LayoutParams;
    }

    protected void setFullSpanIfLast(RecyclerView.ViewHolder holder, int position) {
        if (position == getItemCount() - 1) {
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    static class NoMoreHolder extends RecyclerView.ViewHolder {
        TextView infoView;

        public NoMoreHolder(View itemView) {
            super(itemView);
            infoView = (TextView) itemView.findViewById(R.id.no_more_info);
        }
    }

    static class BarNoMoreHolder extends RecyclerView.ViewHolder {
        TextView infoView;

        public BarNoMoreHolder(View itemView) {
            super(itemView);
            infoView = (TextView) itemView.findViewById(R.id.bar_no_more_info);
        }
    }

    static class LoadingHolder extends RecyclerView.ViewHolder {
        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }
}
