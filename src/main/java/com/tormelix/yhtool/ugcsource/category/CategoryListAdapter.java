/*
 * Generic ListView adapter that inflates one layout per row, reuses recycled rows through a holder
 * kept in the view's tag, and leaves creating and binding holders to subclasses. It also tracks a
 * selected row index, which is computed lazily from the items' selected flags the first time it is
 * read.
 */
package com.tormelix.yhtool.ugcsource.category;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CategoryListAdapter<T, H> extends ItemListAdapter<T> {

    LayoutInflater inflater;
    /**
     * -1 means not yet known; getSelectedPosition resolves and caches it.
     */
    public int selectedPosition = -1;

    /**
     * When unknown, scans for the first CategoryData2 whose selected flag is set and caches its
     * index, or caches 0 if there is none. Example: flags [false, true, true] give 1. Later calls
     * return the cached value until setSelectedPosition replaces it.
     */
    public int getSelectedPosition() {

        if (selectedPosition == -1) {
            for (int i = 0; i < items.size(); i++) {
                T item = items.get(i);
                if (item instanceof CategoryData2) {
                    if (((CategoryData2) item).isSelected()) {
                        selectedPosition = i;
                        return selectedPosition;
                    }
                }
            }
            selectedPosition = 0;
        }
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public CategoryListAdapter(Context context, List<T> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    protected abstract void bindView(H holder, T item, int position);

    protected abstract H createViewHolder(View view);

    protected abstract int getLayoutResId();

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        H holder = null;
        if (inflater == null) {
            Log.e("tab", "--------null");
            return null;
        }
        T item = items.get(i);
        if (view == null) {
            view = inflater.inflate(getLayoutResId(), null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row carries the holder stored when it was first inflated; the cast
            // assumes createViewHolder returned an H.
            holder = (H) view.getTag();
        }
        bindView(holder, item, i);
        return view;
    }
}
