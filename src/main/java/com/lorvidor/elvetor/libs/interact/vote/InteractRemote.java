/*
 * Contract for starting a remote fetch of one page of vote items.
 */
package com.lorvidor.elvetor.libs.interact.vote;

public interface InteractRemote {
    void fetchItems(int categoryId, int pageNum, int pageSize, String time);
}
