/*
 * Base ListView adapter holding its own list of items; count, item and id all come from positions
 * in that list.
 */
package com.tormelix.yhtool.ugcsource.category;

import android.content.Context;
import android.widget.BaseAdapter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<>();
    protected SoftReference<Context> contextRef;

    public List<T> getItems() {
        return items;
    }

    /**
     * Copies the elements into the adapter's own list, so later adds or removes on the caller's
     * list do not show here. The element objects themselves are shared.
     */
    public ItemListAdapter(Context context, List<T> items) {
        this.contextRef = new SoftReference<Context>(context);
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items != null && !items.isEmpty()) ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the row position, so it is not stable if the order changes.
        return i;
    }

}
