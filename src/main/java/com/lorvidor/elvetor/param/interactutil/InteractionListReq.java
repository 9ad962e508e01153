/*
 * Holds the same four request fields as CategoryInteractionListReq, but its only constructor
 * requires all four; last_ia_add_time may still be passed as null.
 */
package com.lorvidor.elvetor.param.interactutil;

public class InteractionListReq {

    int category_id;
    int interaction_type;
    int length;
    String last_ia_add_time;

    public InteractionListReq(int category_id, int interaction_type, int length, String last_ia_add_time) {
        this.category_id = category_id;
        this.interaction_type = interaction_type;
        this.length = length;
        this.last_ia_add_time = last_ia_add_time;
    }
}
