/*
 * Wraps another RecyclerView adapter and adds one footer row after its items, which shows a
 * loading row, an end-of-list message or an empty view. Inner rows are created and bound by the
 * wrapped adapter. Footer rows use layout resource ids as view types, while every inner row is
 * reported as type 0. Paging runs through shared state: binding the loading footer calls the page
 * loader with currentPage and loadMoreListener. That callback's onShow advances the page and
 * onHide switches the footer to the end message. The notifyDataSetChanged after either callback
 * rebinds the footer, and that rebind drives the next request.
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
 * Wrap a adapter. Automatically load page when reach the end of page .
 */
public class LoadMoreNewsAdapterWrapper extends RecyclerView.Adapter {
    /**
     * The wrapped adapter; it creates and binds every row except the last.
     */
    private RecyclerView.Adapter innerAdapter;
    /**
     * Zero-based page index handed to the loader; only onShow advances it.
     */
    private int currentPage = 0;
    private final int baseOffset = 0;
    /**
     * True while more pages may follow; getItemViewType reads it to choose between the loading and
     * no-more footers.
     */
    public boolean showLoading = true;
    private com.lorvidor.elvetor.adapter.ItemActionListener pageLoader;

    public LoadMoreNewsAdapterWrapper(RecyclerView.Adapter innerAdapter, com.lorvidor.elvetor.adapter.ItemActionListener
            pageLoader) {
        this.innerAdapter = innerAdapter;
        this.pageLoader = pageLoader;
    }

    /**
     * Footer view types are layout ids, so each footer branch inflates viewType directly. Both
     * empty layouts also get a LoadingViewHolder, so binding either of them also requests a page
     * while showLoading is true. Any other type, including 0, goes to the inner adapter.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v;
        if (viewType == R.layout.my_msg_nomore) {
            v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            vh = new NoMoreViewHolder(v);
        } else if (viewType == R.layout.bar_choose_nomore) {
            v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            vh = new BarNoMoreViewHolder(v);
        } else if (viewType == R.layout.my_com_loading) {
            v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            vh = new  LoadMoreNewsAdapterWrapper.LoadingViewHolder(v);
        } else if (viewType == R.layout.my_msg_empty) {
            v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            vh = new  LoadMoreNewsAdapterWrapper.LoadingViewHolder(v);
        } else if (viewType == R.layout.bar_choose_empty){
            v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            vh = new  LoadMoreNewsAdapterWrapper.LoadingViewHolder(v);
        } else {
            vh = innerAdapter.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding the loading footer requests the next page, always with size 5, until onHide.
        // Every rebind before that, such as after notifyDataSetChanged, requests it again.
        if (holder instanceof LoadingViewHolder) {
            if (showLoading) {
                loadPage(currentPage, 5);
            }
        } else if (holder instanceof LoadMoreNewsAdapterWrapper.NoMoreViewHolder) {
            ((LoadMoreNewsAdapterWrapper.NoMoreViewHolder)holder).noMoreText.setText(getFooterText(holder));
        } else {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    /**
     * Chooses the end-of-list text by the wrapped adapter's class; both comment adapters share one
     * string, and any other adapter gets the generic one.
     */
    private String getFooterText(RecyclerView.ViewHolder holder) {
        Context context = holder.itemView.getContext();
        String noMoreText = "";
        if (innerAdapter instanceof MyDiscussionAdapter) {
            noMoreText = context.getResources().getString(R.string.no_more_discussion);
        } else if (innerAdapter instanceof MyProductionAdapter) {
            noMoreText =  context.getResources().getString(R.string.no_more_production);
        } else if (innerAdapter instanceof CommentRvAdapter || innerAdapter instanceof CommentSubRvAdapter) {
            noMoreText =  context.getResources().getString(R.string.comment_no_more_msg);
        } else {
            noMoreText = context.getResources().getString(R.string.no_more_msg);
        }

        return noMoreText;
    }

    /**
     * With a null loader nothing is requested, though the loading footer is still shown.
     */
    private void loadPage(int page, int pageSize) {
        if(pageLoader != null) {
            pageLoader.onItemAction(page, pageSize, loadMoreListener);
        }
    }

    /**
     * Callback handed to the loader with each request. Trace: the footer binds and calls
     * loadPage(0, 5); onShow sets currentPage to 1 and notifies, the footer rebinds and
     * loadPage(1, 5) follows. onHide instead clears showLoading, so the rebind shows the no-more
     * row and binding it requests nothing.
     */
    ActionCallback loadMoreListener = new ActionCallback() {
        @Override
        public void onShow() {
            currentPage++;
            showLoading = true;
            notifyDataSetChanged();
        }

        @Override
        public void onHide() {
            showLoading = false;
            notifyDataSetChanged();
        }
    };

    /**
     * Returns the same callback instance passed to the loader, so outside code can also continue
     * or end paging.
     */
    public ActionCallback getLoadMoreListener() {
        return loadMoreListener;
    }

    /**
     * The last position is always the footer. With an empty inner adapter the count is 1, so
     * position 0 gets the empty layout. With 3 inner items, positions 0 to 2 return 0 and position
     * 3 gets the loading or no-more layout. The inner adapter's own view types are not consulted.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= getItemCount() - 1) {
            if (getItemCount() == 1) {
                return R.layout.my_msg_empty;
            }
            return showLoading ? R.layout.my_com_loading : R.layout.my_msg_nomore;
        }

        return 0;
    }

    /**
     * One extra row for the footer, so the count is never below 1.
     */
    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + 1;
    }

    /**
     * In a staggered grid, the footer is stretched across all spans when it attaches; other layout
     * managers skip this.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isStaggeredItem(holder)) {
            applyFullSpan(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredItem(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            return true;
        }

        return false;
    }

    /**
     * Only the last row is made full span; the cast relies on the caller having checked the layout
     * params type, as isStaggeredItem does.
     */
    protected void applyFullSpan(RecyclerView.ViewHolder holder, int pos) {
        if (pos == getItemCount() - 1) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Holder for the no-more footer; onBindViewHolder fills its text from getFooterText.
     */
    static class NoMoreViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        public NoMoreViewHolder(View v) {
            super(v);
            noMoreText = (TextView)v.findViewById(R.id.no_more_info);
        }
    }

    static class BarNoMoreViewHolder extends RecyclerView.ViewHolder {
        TextView barNoMoreText;
        public BarNoMoreViewHolder(View v) {
            super(v);
            barNoMoreText = (TextView)v.findViewById(R.id.bar_no_more_info);
        }
    }
}
