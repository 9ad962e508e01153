/*
 * Deprecated body carrying one category_id; it has no @SerializedName, so Gson writes it under the
 * field name.
 */
package com.lorvidor.elvetor.network.category;

@Deprecated
public class CategoryOneReq {
    private int category_id;

    /**
     * 查询一个分类的时候 ， 上传的这个分类的id
     * @param category_id 分类的id
     */
    public CategoryOneReq(int category_id) {
        this.category_id = category_id;
    }
}
