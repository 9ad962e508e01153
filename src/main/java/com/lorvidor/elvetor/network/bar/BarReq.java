/*
 * Builds a paged list request. The constructor stores page_index, page_size and follow_type, then
 * copies four identity values from the AppData singleton: pcid, pcid_origin, package and vcode.
 * toMap returns only the three paging values as strings.
 */
package com.lorvidor.elvetor.network.bar;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.param.AppData;
import com.zalretor.android.lib.pip.req.NetworkReq;

import java.util.HashMap;
import java.util.Map;

public class BarReq extends NetworkReq {

    @SerializedName("pcid")
    private String pcidCurrent;

    @SerializedName("pcid_origin")
    private String pcidOrigin;

    @SerializedName("package")
    private String mPackage;

    @SerializedName("vcode")
    private String vcode;

    private int page_index;
    private int page_size;
    private int follow_type;

    public BarReq(String url, int page_index, int page_size, int follow_type) {
        super(url);
        this.page_index = page_index;
        this.page_size = page_size;
        this.follow_type = follow_type;

        // AppData is read only once, here, so later changes in AppData do not reach a request that
        // already exists.
        AppData appData = AppData.getInstance(MainApplication.getInstance());
        pcidCurrent = appData.getPcId();
        pcidOrigin = appData.getOriginPcId();
        mPackage = appData.getpName();
        vcode = appData.getvApp();
    }

    @Override
    public Map<String, String> toMap() {
        // Each int becomes its decimal string, so page_index 2 gives "2". A new map is built on
        // every call.
        Map<String, String> map = new HashMap<>();
        map.put("page_index", String.valueOf(page_index));
        map.put("page_size", String.valueOf(page_size));
        map.put("follow_type", String.valueOf(follow_type));
        return map;
    }
}
