package com.lorvidor.elvetor.event;

/**
 * Posted when the category list was fetched again for the home screen.
 */
public class CategoryRefreshEvent {
}
