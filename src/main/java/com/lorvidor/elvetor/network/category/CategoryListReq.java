/*
 * Deprecated category query body. The constructor stores a count and a nullable start id, then
 * copies pcid, pcid_origin, package and vcode from the AppData singleton, the same way BarReq
 * does.
 */
package com.lorvidor.elvetor.network.category;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.param.AppData;

@Deprecated
public class CategoryListReq {
    @SerializedName("pcid")
    private String pcidCurrent;

    @SerializedName("pcid_origin")
    private String pcidOrigin;

    @SerializedName("package")
    private String mPackage;

    @SerializedName("vcode")
    private String vcode;

    @SerializedName("length")
    private int length;

    /**
     * The field is boxed so callers can pass null when there is no start id; with Gson's default
     * settings, start_id is then left out.
     */
    @SerializedName("start_id")
    private Long startId;

    /**
     * 查询分类时使用的
     * @param length  请求个数
     * @param startId 起始id
     */
    public CategoryListReq(int length, Long startId) {
        this.length = length;
        this.startId = startId;

        AppData appData = AppData.getInstance(MainApplication.getInstance());
        pcidCurrent = appData.getPcId();
        pcidOrigin = appData.getOriginPcId();
        mPackage = appData.getpName();
        vcode = appData.getvApp();
    }
}
