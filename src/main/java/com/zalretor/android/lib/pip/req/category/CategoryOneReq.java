/*
 * Holds one category id, whose serialized key is its field name, category_id.
 */
package com.zalretor.android.lib.pip.req.category;

public class CategoryOneReq {

    private int category_id;


    public CategoryOneReq(int category_id) {
        this.category_id = category_id;
    }
}
