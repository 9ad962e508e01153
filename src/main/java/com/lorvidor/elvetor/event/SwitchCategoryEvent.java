package com.lorvidor.elvetor.event;

/**
 * Asks the main feed to show the row of the given category.
 */
public class SwitchCategoryEvent {
    public int categoryId;

    public SwitchCategoryEvent(int categoryId) {
        this.categoryId = categoryId;
    }
}
