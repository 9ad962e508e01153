/*
 * Event page_load_fail. The parent stores the drag source and, with the two-argument constructor,
 * the category id.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

/**
 * 加载失败事件
 */

@Deprecated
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
