/*
 * Keeps lists of vote items keyed by interact id in one eagerly created shared instance; every
 * method is synchronized on that instance.
 */
package com.lorvidor.elvetor.param.interactutil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractVoteItemUtil {
    private static InteractVoteItemUtil interactDataUtil = new InteractVoteItemUtil();
    Map<Integer, List<VoteItem>> interactVoteItems = new HashMap<>();

    private InteractVoteItemUtil() {
    }

    public static InteractVoteItemUtil getInstance() {
        return interactDataUtil;
    }


    public synchronized void clear() {
        for (Map.Entry<Integer, List<VoteItem>> entry : interactVoteItems.entrySet()) {
            entry.getValue().clear();
        }
        interactVoteItems.clear();
    }


    /**
     * The first list for an id is stored by reference, not copied, so later appends for that id
     * call addAll on the caller's own list, and clear empties it too.
     */
    public synchronized void appendVoteItem(int interact_id, List<VoteItem> promoVoteItems) {

        if (interactVoteItems.containsKey(interact_id)) {
            interactVoteItems.get(interact_id).addAll(promoVoteItems);
        } else {
            interactVoteItems.put(interact_id, promoVoteItems);
        }
    }


    public synchronized List<VoteItem> getVoteItemList(int interact_id) {
        return interactVoteItems.get(interact_id);
    }
}
