/*
 * Base ListView adapter that keeps a subclass-built holder in each row view's tag and tracks one
 * selected tab index. getView inflates getLayoutResId and calls createViewHolder only for new
 * rows, then calls bindViewHolder on every call.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.param.CategoryData;

import java.util.List;

public abstract class CategoryTabAdapter<T, H> extends ListDataAdapter<T> {
    /**
     * -1 means not yet resolved, and getSelectedPosition replaces it on first read.
     */
    public int selectedPosition = -1;
    LayoutInflater inflater;

    /**
     * Resolves lazily to the first CategoryData item whose isSelect is true, or to 0 when none is,
     * then caches the result. Example: if only index 2 is selected the result is 2, and later
     * isSelect changes are ignored until the field is set back to -1.
     */
    public int getSelectedPosition() {
        if (selectedPosition == -1) {
            for (int i = 0; i < items.size(); i++) {
                T item = items.get(i);
                if (item instanceof CategoryData) {
                    CategoryData temp = (CategoryData) item;
                    if (temp.isSelect()) {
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

    public CategoryTabAdapter(Context context, List<T> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null) {
            Log.e("tab", "--------null");
            convertView = null;
        } else {
            T item = items.get(position);
            H holder;
            if (convertView == null) {
                convertView = inflater.inflate(getLayoutResId(), null);
                holder = createViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                // Relies on every recycled row having been created here, so its tag holds an H.
                holder = (H) convertView.getTag();
            }

            bindViewHolder(holder, item, position);
        }

        return convertView;
    }

    protected abstract H createViewHolder(View convertView);

    protected abstract int getLayoutResId();

    protected abstract void bindViewHolder(H holder, T item, int position);
}
