package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.param.CategoryData;

import java.util.Comparator;

/**
 * Orders categories by id, smallest first.
 */
public class CategoryComparator implements Comparator<CategoryData> {

    @Override
    public int compare(CategoryData a, CategoryData b) {
        return a.getCategoryId() < b.getCategoryId() ? -1 : (a.getCategoryId() == b.getCategoryId() ? 0 : 1);
    }
}
