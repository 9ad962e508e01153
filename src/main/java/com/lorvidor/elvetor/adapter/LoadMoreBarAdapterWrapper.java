/*
 * Picks row types for a category list whose footer comes from LoadMoreNewsAdapterWrapper: an empty
 * list shows the empty footer, otherwise showLoading chooses loading or no-more, and each inner
 * row is type 0 unless its item is null.
 */
package com.lorvidor.elvetor.adapter;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.CategoryData;

public class LoadMoreBarAdapterWrapper extends LoadMoreNewsAdapterWrapper {
    private BaseAdapter innerAdapter;

    public LoadMoreBarAdapterWrapper(BaseAdapter adapter, ItemActionListener pageLoader) {
        super(adapter, pageLoader);
        innerAdapter = adapter;
    }

    @Override public int getItemViewType(int position) {
        if (position >= getItemCount() - 1) {
            if (getItemCount() == 1) {
                return R.layout.bar_choose_empty;
            }
            return showLoading ? R.layout.my_com_loading : R.layout.bar_choose_nomore;
        }

        CategoryData data = (CategoryData) innerAdapter.getItems().get(position);
        return data != null ? 0 : R.layout.bar_choose_nomore;
    }
}
