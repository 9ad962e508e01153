/*
 * Event load_more whose body holds only the drag source, since it offers no constructor that takes
 * a category id.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

/**
 * 加载更多事件
 */

@Deprecated
public class PageLoadMore extends PageLoadEvent {
    public PageLoadMore(Constants.DragSource source) {
        super(source);
    }

    @Override
    public String getEventType() {
    	return "load_more";
    }
}
