/*
 * Binds categories into one-line labels: each shows the category's logo text or the first
 * character of its name, is colored by whether its id equals the selected id, and gets a
 * background for its bar level. The bar level is looked up in CategoryCache first and falls back
 * to the item's own value. The setters store values without notifying, so callers must refresh the
 * adapter after setCategories or setSelectedId.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.util.CategoryCache;

import java.util.ArrayList;
import java.util.List;

public class LeftAdapter extends RecyclerView.Adapter {
    List<CategoryData> categories = new ArrayList<>();
    Context context;
    private int selectedId;

    public LeftAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setCategories(List<CategoryData> categories) {
        // Keeps the caller's list itself, so later changes to it appear after the next refresh.
        this.categories = categories;
    }

    public List<CategoryData> getCategories() {
        return categories;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategoryHolder((CategoryHolder) holder, position);
    }

    public CategoryHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.followed_bar_single_line, parent, false);

        return new CategoryHolder(v);
    }

    public void bindCategoryHolder(CategoryHolder holder, final int position) {
        CategoryData categoryData = categories.get(position);
        final TextView labelView = holder.labelView;
        // A logo of "8" is treated the same as no logo and falls back to the name's first
        // character; the name must be non-empty there or substring throws.
        if (!TextUtils.isEmpty(categoryData.getLogo()) && !"8".equals(
                categoryData.getLogo())) {
            labelView.setText(categories.get(position)
                    .getLogo());
        } else {
            String category = categoryData.getCategory();
            labelView.setText(category.substring(0, 1));
        }
        String barLevel = categoryData.getBarLevel();
        // The cached entry wins when present, even if its level is empty, which then selects the
        // level-1 background.
        CategoryData data = CategoryCache.getInstance().getCategory(categoryData.getCategoryId());
        if (data != null) {
            barLevel = data.getBarLevel();
        }

        if (categoryData.getCategoryId() == selectedId) {
            labelView.setTextColor(context.getResources().getColor(R.color.v8_style_color));
        } else {
            labelView.setTextColor(context.getResources().getColor(R.color.white));
        }
        // An empty level and "1" share the first background; values outside 1 to 4 set none, so a
        // recycled row keeps its earlier background.
        if (TextUtils.isEmpty(barLevel) || "1".equals(barLevel)) {
            holder.itemView.setBackgroundDrawable(
                    context.getResources().getDrawable(R.drawable.bar_list_slide_bg_l1));
        } else if ("2".equals(barLevel)) {
            holder.itemView.setBackgroundDrawable(
                    context.getResources().getDrawable(R.drawable.bar_list_slide_bg_l2));
        } else if ("3".equals(barLevel)) {
            holder.itemView.setBackgroundDrawable(
                    context.getResources().getDrawable(R.drawable.bar_list_slide_bg_l3));
        } else if ("4".equals(barLevel)) {
            holder.itemView.setBackgroundDrawable(
                    context.getResources().getDrawable(R.drawable.bar_list_slide_bg_l4));
        }
    }

    @Override public int getItemCount() {
        return categories.size();
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        TextView labelView;

        public CategoryHolder(View v) {
            super(v);
            labelView = (TextView) v.findViewById(R.id.bar_title_lite_label_view);
        }
    }
}
