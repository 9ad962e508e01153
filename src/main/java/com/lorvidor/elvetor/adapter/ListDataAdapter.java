/*
 * Base adapter that holds its own copy of the item list and a softly held Context for subclasses.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter<T> extends android.widget.BaseAdapter {
    protected List<T> items = new ArrayList<>();
    /**
     * Soft reference, so the adapter does not stop the Context from being collected under memory
     * pressure.
     */
    protected SoftReference<Context> contextRef;

    public ListDataAdapter(Context context, List<T> items) {
        contextRef = new SoftReference<Context>(context);
        // Copies the caller's elements into this adapter's own list, so later changes to the
        // caller's list are not seen here.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return (items != null && !items.isEmpty()) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
