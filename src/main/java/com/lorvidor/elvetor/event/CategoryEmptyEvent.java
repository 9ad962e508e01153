package com.lorvidor.elvetor.event;

/**
 * Posted by the feed presenter when a category has no more videos to give.
 */
public class CategoryEmptyEvent {
    public int categoryId;

    public CategoryEmptyEvent(int categoryId) {
        this.categoryId = categoryId;
    }
}
