/*
 * Reports a "page_load_empty" event; both constructors defer to PageLoadEvent, and the second also
 * adds the category id to the body.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

public class PageLoadEmpty extends PageLoadEvent {

    public PageLoadEmpty(Constants.DragSource source) {
        super(source);
    }

    public PageLoadEmpty(Constants.DragSource source, int categoryId) {
        super(source, categoryId);
    }

    @Override
    public String getEventType() {
        return "page_load_empty";
    }
}
