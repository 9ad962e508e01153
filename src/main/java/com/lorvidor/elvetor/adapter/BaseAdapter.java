/*
 * A generic RecyclerView adapter base that owns the item list and reports its size as the item
 * count. Subclasses supply view holders and binding.
 */
package com.lorvidor.elvetor.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items = new ArrayList<>();

    /**
     * Copies the elements into the current list, so later edits to the caller's list are not seen
     * here. All rows are then redrawn.
     */
    public void replaceAll(List list) {
        items.clear();
        items.addAll(list);

        this.notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so outside edits change the adapter's
     * contents.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendItems(List items) {
        if (items != null && !items.isEmpty()) {

            // start is the old size. With 5 items and 3 appended, the insert is reported at
            // positions 5 to 7.
            int start = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public List<T> getItems() {
        return items;
    }

    @Override public int getItemCount() {
        return items.size();
    }

}
