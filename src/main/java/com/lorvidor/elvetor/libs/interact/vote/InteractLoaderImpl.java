/*
 * Forwards page requests to an InteractRemoteImpl it creates itself and passes results to the
 * InteractView given at construction. It keeps no state beyond these two references.
 */
package com.lorvidor.elvetor.libs.interact.vote;

import com.lorvidor.elvetor.param.interactutil.VoteItem;

import java.util.List;

public class InteractLoaderImpl implements InteractLoader {

    InteractView view;
    InteractRemote remote;

    public InteractLoaderImpl(InteractView view) {
        this.view = view;
        remote = new InteractRemoteImpl(this);
    }

    @Override
    public void loadItems(int categoryId, int pageNum, int pageSize, String time) {
        remote.fetchItems(categoryId, pageNum, pageSize, time);
    }

    @Override
    public void onItemsLoaded(int total, List<VoteItem> items) {
        view.onItemsLoaded(total, items);
    }
}
