/*
 * Category list request that takes its channel ids, package name and version code from an
 * IDeviceManager at construction. Gson serializes it under the annotated keys.
 */
package com.zalretor.android.lib.pip.req.category;

import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;
import com.zalretor.android.kernel.device.IDeviceManager;

public class CategoryListReq {

    @SerializedName("start_id")
    private Long startId;


    @SerializedName("length")
    private int length;

    @SerializedName("pcid")
    private String pcidCurrent;

    @SerializedName("pcid_origin")
    private String pcidOrigin;

    @SerializedName("package")
    private String mPackage;

    @SerializedName("vcode")
    private String vcode;

    /**
     * length is set before the remote calls, so it survives a failure. The four reads run in
     * order, and a RemoteException stops at the failing read and is printed. If getOriginPcId
     * fails, for example, pcidCurrent is kept while pcidOrigin, mPackage and vcode stay null.
     */
    public CategoryListReq(int length, IDeviceManager dManager) {
        this.length = length;
        this.startId = startId;
        try {
            this.pcidCurrent = dManager.getPcId();
            this.pcidOrigin = dManager.getOriginPcId();
            this.mPackage = dManager.getpName();
            this.vcode = dManager.getvApp();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
