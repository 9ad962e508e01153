package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.util.EMConstant;

/**
 * logged as page_load_empty; category_id is added only by the two-argument constructor
 */
public class PageLoadEmpty extends PageLoadEvent {

    public PageLoadEmpty(EMConstant.PageLoadSource source) {
        super(source);
    }

    public PageLoadEmpty(EMConstant.PageLoadSource source, int categoryId) {
        super(source, categoryId);
    }

    @Override
    public String getEventType() {
        return "page_load_empty";
    }
}
