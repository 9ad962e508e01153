/*
 * Picks row types for a list whose footer comes from LoadMoreNewsAdapterWrapper; inner rows
 * alternate type 0 on even and 1 on odd positions, so position 4 is 0 and position 5 is 1, and a
 * null item gets the no-more layout.
 */
package com.lorvidor.elvetor.adapter;

import com.lorvidor.elvetor.R;

public class LoadMoreInteractAdapterWrapper<T> extends LoadMoreNewsAdapterWrapper {
    private BaseAdapter innerAdapter;

    public LoadMoreInteractAdapterWrapper(BaseAdapter adapter, ItemActionListener pageLoader) {
        super(adapter, pageLoader);
        innerAdapter = adapter;
    }

    @Override public int getItemViewType(int position) {
        if (position >= getItemCount() - 1) {
            if (getItemCount() == 1) {
                return R.layout.bar_choose_empty;
            }
            return showLoading ? R.layout.my_com_loading : R.layout.my_msg_nomore;
        }

        T t = (T) innerAdapter.getItems().get(position);
        if (t == null) {
            return R.layout.bar_choose_nomore;
        }
        return position % 2 == 0 ? 0 : 1;
    }
}
