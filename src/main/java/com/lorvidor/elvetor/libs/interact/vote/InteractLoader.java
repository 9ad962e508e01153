/*
 * Contract for requesting one page of vote items and receiving the total count and the list back.
 */
package com.lorvidor.elvetor.libs.interact.vote;

import com.lorvidor.elvetor.param.interactutil.VoteItem;

import java.util.List;

public interface InteractLoader {
    void loadItems(int categoryId, int pageNum, int pageSize, String time);
    void onItemsLoaded(int total, List<VoteItem> items);
}
