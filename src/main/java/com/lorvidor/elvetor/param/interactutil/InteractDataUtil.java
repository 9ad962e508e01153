/*
 * Keeps an in-memory list of vote items and a read cursor for each category id, in one eagerly
 * created shared instance. appendCategoryInteractItems creates a category's InteractData on first
 * use and appends fetched items to it. getInteractData returns that object, whose items are walked
 * with getCurrentInteractItem and updateOldIndex. The map is a plain HashMap with no locking.
 */
package com.lorvidor.elvetor.param.interactutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractDataUtil {
    private static InteractDataUtil interactDataUtil = new InteractDataUtil();
    Map<Integer, InteractData> interactDatas = new HashMap<>();

    private InteractDataUtil() {
    }

    public static InteractDataUtil getInstance() {
        return interactDataUtil;
    }


    /**
     * Clears each list before dropping the map, so InteractData objects already handed out are
     * emptied too.
     */
    public void onDestroy() {
        for (Map.Entry<Integer, InteractData> entry : interactDatas.entrySet()) {
            entry.getValue().clear();
        }
        interactDatas.clear();
    }


    public void appendCategoryInteractItems(int category_id, List<VoteItem> categoryInteractItems) {
        if (interactDatas.containsKey(category_id)) {
            interactDatas.get(category_id).appendVoteItems(categoryInteractItems);
        } else {
            InteractData voteData = new InteractData();
            voteData.appendVoteItems(categoryInteractItems);
            interactDatas.put(category_id, voteData);
        }
    }


    /**
     * Returns null for a category never appended to, or after onDestroy.
     */
    public InteractData getInteractData(int category_id) {
        return interactDatas.get(category_id);
    }


    public static class InteractData {
        List<VoteItem> categoryInteractItems = new ArrayList<>();
        private int oldIndex;

        public List<VoteItem> getCategoryInteractItems() {
            return categoryInteractItems;
        }

        public void appendVoteItems(List<VoteItem> categoryInteractItems) {
            this.categoryInteractItems.addAll(categoryInteractItems);
        }

        public void clear() {
            this.categoryInteractItems.clear();
        }

        public int getOldIndex() {
            return oldIndex;
        }

        /**
         * Stops at size(), so the cursor can equal size, and there getCurrentInteractItem returns
         * null; with 2 items the cursor goes 0, 1, 2 and then stays.
         */
        public void updateOldIndex() {
            if (oldIndex < categoryInteractItems.size()) {
                oldIndex++;
            }
        }

        public int size() {
            return categoryInteractItems.size();
        }

        public String getLastAddTime() {
            // Add time of the last appended item, or null for an empty list.
            return categoryInteractItems.size() > 0 ? categoryInteractItems.get(categoryInteractItems.size() - 1).getAdd_time() : null;
        }

        /**
         * @return 当前的 categoryInteractItems 或者空
         */
        public VoteItem getCurrentInteractItem() {
            return oldIndex < categoryInteractItems.size() ? categoryInteractItems.get(oldIndex) : null;
        }
    }
}
