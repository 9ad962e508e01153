/*
 * Event page_load_empty. The parent stores the drag source and, with the two-argument constructor,
 * the category id.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

/**
 * 空数据事件
 */

@Deprecated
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
