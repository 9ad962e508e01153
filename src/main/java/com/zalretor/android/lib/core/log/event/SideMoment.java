/*
 * Side event of type moment; the entry type is passed to SideEvent, which writes it into the body
 * as source.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

/**
 * 查看"我发布的"
 *
 */
public class SideMoment extends SideEvent {

    public SideMoment(Constants.EntryType sideSource) {
        super(sideSource);
    }

    @Override
    public String getEventType() {
        return "moment";
    }
}
