/*
 * Reports a "load_more" event whose body, built by PageLoadEvent, holds only the source.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

public class PageLoadMore extends PageLoadEvent {

    public PageLoadMore(Constants.DragSource source) {
        super(source);
    }

    @Override
    public String getEventType() {
        return "load_more";
    }

}
