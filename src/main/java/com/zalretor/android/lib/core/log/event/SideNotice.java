/*
 * Side event of type notice; the entry type is passed to SideEvent, which writes it into the body
 * as source.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

/**
 * 查看"消息通知"
 *
 */
public class SideNotice extends SideEvent {

    public SideNotice(Constants.EntryType sideSource) {
        super(sideSource);
    }

    @Override
    public String getEventType() {
        return "notice";
    }
}
