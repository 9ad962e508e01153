/*
 * Callback for a page's total and items; items can be null on failure.
 */
package com.lorvidor.elvetor.libs.interact.vote;

import com.lorvidor.elvetor.param.interactutil.VoteItem;

import java.util.List;

public interface InteractView {
    void onItemsLoaded(int total, List<VoteItem> items);
}
