/*
 * Event page_load_success. The parent stores the drag source and, with the two-argument
 * constructor, the category id.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

/**
 * 加载成功事件
 */

@Deprecated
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
