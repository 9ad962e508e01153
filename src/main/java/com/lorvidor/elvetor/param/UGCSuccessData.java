/*
 * Result returned after a UGC upload: the cover logo, the new video id, cid, impression_id and ab.
 * It implements Serializable without declaring a serialVersionUID, so the default one is computed
 * and changes whenever the fields change.
 */
package com.lorvidor.elvetor.param;

import java.io.Serializable;

/**
 * UGC上传成功后的返回
 */
@Deprecated
public class UGCSuccessData implements Serializable{
    /**
     * 视频封面
     */
    private String logo;

    /**
     * 上传成功之后的视频Id
     */
    private long vid;

    private long cid;

    /**
     * Accessors keep this snake-case spelling, as getImpression_id and setImpression_id.
     */
    private String impression_id;
    private String ab;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImpression_id() {
        return impression_id;
    }

    public void setImpression_id(String impression_id) {
        this.impression_id = impression_id;
    }

    public String getAb() {
        return ab;
    }

    public void setAb(String ab) {
        this.ab = ab;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }
}
