/*
 * Reports a "page_load_success" event; PageLoadEvent fills the body with the source and, through
 * the second constructor, the category id.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

public class PageLoadSuccess extends PageLoadEvent {

    public PageLoadSuccess(Constants.DragSource source) {
        super(source);
    }

    public PageLoadSuccess(Constants.DragSource source, int categoryId) {
        super(source, categoryId);
    }

    @Override
    public String getEventType() {
        return "page_load_success";
    }

}
