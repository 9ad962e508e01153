/*
 * Paged list request that stores the device id in NetworkReq and the paging fields here.
 */
package com.zalretor.android.lib.pip.req.bar;

import com.zalretor.android.lib.pip.req.NetworkReq;

import java.util.HashMap;
import java.util.Map;

public class BarReq extends NetworkReq {

    /**
     * 页码
     */
    private int page_index;


    /**
     * 页面条数
     */
    private int page_size;


    /**
     * 是否已经关注
     */
    private int follow_type;

    public BarReq(String udid, int page_index, int page_size, int follow_type) {
        super(udid);
        this.page_index = page_index;
        this.page_size = page_size;
        this.follow_type = follow_type;
    }

    /**
     * Only the three paging fields are put in the map, each as decimal text, and the udid is left
     * out. For example, index 2, size 20 and follow type 1 give the entries 2, 20 and 1 under
     * their keys.
     */
    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("page_index", String.valueOf(page_index));
        map.put("page_size", String.valueOf(page_size));
        map.put("follow_type", String.valueOf(follow_type));
        return map;
    }


}
