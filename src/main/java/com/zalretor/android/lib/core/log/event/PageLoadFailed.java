/*
 * Reports a "page_load_fail" event; PageLoadEvent builds the body from the source, plus the
 * category id when the two-argument constructor is used.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

public class PageLoadFailed extends PageLoadEvent {

    public PageLoadFailed(Constants.DragSource source) {
        super(source);
    }

    public PageLoadFailed(Constants.DragSource source, int categoryId) {
        super(source, categoryId);
    }

    @Override
    public String getEventType() {
        return "page_load_fail";
    }

}
