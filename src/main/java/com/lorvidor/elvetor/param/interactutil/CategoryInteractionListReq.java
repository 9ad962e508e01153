/*
 * Request fields for listing a category's interactions: category id, interaction type, a length
 * and an optional last add time.
 */
package com.lorvidor.elvetor.param.interactutil;

public class CategoryInteractionListReq {
    int category_id;
    int interaction_type;
    int length;
    String last_ia_add_time;

    public CategoryInteractionListReq(int category_id, int interaction_type, int length, String last_ia_add_time) {
        this.category_id = category_id;
        this.interaction_type = interaction_type;
        this.length = length;
        this.last_ia_add_time = last_ia_add_time;
    }

    /**
     * Delegates with a null last add time; InteractData.getLastAddTime also yields null when its
     * list is empty.
     */
    public CategoryInteractionListReq(int category_id, int interaction_type, int length) {
        this(category_id,interaction_type,length,null);
    }

}
