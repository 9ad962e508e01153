/*
 * Wraps a data adapter so the list can show one optional header before its rows and one optional
 * footer after them. Positions are shifted by the header count before reaching the inner adapter.
 * Header and footer get the reserved view types Integer.MIN_VALUE and MIN_VALUE + 1, which
 * onCreateViewHolder turns into holders around the stored views. For example, with a header, three
 * inner rows and a footer there are 5 items: position 0 is the header, 1 to 3 map to inner 0 to 2,
 * and 4 is the footer.
 */
package com.lorvidor.elvetor.recycle.extend;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class MelonAdapter extends RecyclerView.Adapter {

    private MelonRecylerView.HeaderConfig headerConfig;
    private View footerView;
    private RecyclerView.Adapter innerAdapter;

    public MelonAdapter(MelonRecylerView.HeaderConfig headerConfig, View footerView, RecyclerView.Adapter adapter) {
        this.headerConfig = headerConfig;
        this.footerView = footerView;
        this.innerAdapter = adapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        StaticViewHolder holder;
        // The inner adapter must not use these two reserved types, or its rows would be built as
        // header or footer.
        if (viewType == Integer.MIN_VALUE) {
            holder = new StaticViewHolder(headerConfig.view);
            // Type 1 sizes the header to the full parent, and any other type wraps its content
            // height; both take the parent's width.
            if (headerConfig.type == 1) {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(parent.getWidth(), parent.getHeight()));
            } else {
                holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            vh = holder;
        } else if (viewType == -2147483647) {
            holder = new StaticViewHolder(footerView);
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            vh = holder;
        } else {
            vh = innerAdapter.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headerCount = getHeaderCount();
        // Header and footer holders wrap fixed views, so only inner rows are bound; the range
        // check skips the footer position.
        if (position >= headerCount && innerAdapter != null) {
            int inrPos = position - headerCount;
            if (inrPos < innerAdapter.getItemCount()) {
                this.innerAdapter.onBindViewHolder(holder, inrPos);
            }
        }
    }

    private int getHeaderCount() {
        return headerConfig == null ? 0 : 1;
    }

    private int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        Log.e("LM", "getItemViewType " + position);
        int viewType = 0;
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            Log.e("LM", "getItemViewType header");
            viewType = Integer.MIN_VALUE;
        } else if (this.innerAdapter != null && position - headerCount < innerAdapter
            .getItemCount()) {
            Log.e("LM", "getItemViewType itemviewType");
            viewType = innerAdapter.getItemViewType(position - headerCount);
        } else {
            Log.e("LM", "getItemViewType footer");
            // Any position past the inner rows is the footer, including every position after the
            // header when the inner adapter is null.
            viewType = -2147483647;
        }
        return viewType;
    }

    @Override
    public long getItemId(int position) {
        long itemId = 0;
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            itemId = Integer.MIN_VALUE;
        } else if (this.innerAdapter != null && position - headerCount < innerAdapter
            .getItemCount()) {
            itemId = innerAdapter.getItemId(position - headerCount);
        } else {
            itemId = -2147483647;
        }
        return itemId;
    }

    /**
     * A null header config or footer view contributes zero, matching the checks getItemViewType
     * uses.
     */
    @Override
    public int getItemCount() {
        if (this.innerAdapter != null) {
            return getHeaderCount() + getFooterCount() + innerAdapter.getItemCount();
        } else {
            return getHeaderCount() + getFooterCount();
        }
    }


    private static class StaticViewHolder extends RecyclerView.ViewHolder {
        public StaticViewHolder(View itemView) {
            super(itemView);
        }
    }
}
