/*
 * Extends RecyclerView with an optional header and footer. setAdapter wraps the given adapter in
 * MelonAdapter only when a header or footer is already set. For grids, a span lookup stretches the
 * header and footer across all columns.
 */
package com.lorvidor.elvetor.recycle.extend;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MelonRecylerView extends RecyclerView {

    private HeaderConfig headerConfig;
    private View footerView;
    private Adapter dataAdapter;

    public MelonRecylerView(Context context) {
        super(context);
    }

    public MelonRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelonRecylerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public class HeaderConfig {

        public int type; //0wrapcontent,1 match parent;
        public View view;
    }

    @Override
    public void setLayoutManager(final LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            ((GridLayoutManager) layout).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer types span the whole row, so with 3 columns they take all
                    // 3 while each data row takes 1; the lookup uses the stored adapter, which is
                    // the wrapper when one was installed.
                    if (dataAdapter.getItemViewType(position) == Integer.MIN_VALUE
                        || dataAdapter.getItemViewType(position) == -2147483647) {
                        return ((GridLayoutManager) layout).getSpanCount();
                    }
                    return 1;
                }
            });

        }
        super.setLayoutManager(layout);
    }

    public void setFooterView(View v) {
        this.footerView = v;
        if (dataAdapter != null && !(dataAdapter instanceof MelonAdapter)) {
            dataAdapter = new MelonAdapter(headerConfig, footerView, dataAdapter);
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        MelonAdapter headerAdapter;
        if (headerConfig == null && footerView == null) {
            headerAdapter = null;
            super.setAdapter(adapter);
        } else {
            headerAdapter = new MelonAdapter(headerConfig, footerView, adapter);
            super.setAdapter(headerAdapter);
        }
        // Keeps whichever adapter was actually installed, so getmAdapter and the span lookup see
        // wrapped positions.
        this.dataAdapter = (headerAdapter != null ? headerAdapter : adapter);
    }

    public Adapter getmAdapter() {
        return dataAdapter;
    }

}
