/*
 * Mutable record of error details nested inside VideoNetworkInfo. It is set field by field through
 * plain setters and rendered by toString for logging.
 */
package com.lorvidor.elvetor.param.req;

/**
 * 视频异常信息回报
 */
@Deprecated
public class VideoNetworkInfoExtra {
    /**
     * Long fields start at -1 and string fields at empty, so unset values read back as those
     * defaults rather than as null.
     */
    long errm = -1;
    /**
     * This errt is a String, unlike the int errt in VideoNetworkInfo; the two are independent
     * values.
     */
    String errt = "";
    String perr = "";
    long perrt = -1;
    String perrsec = "";
    String verr = "";
    long verrt = -1;
    String verrsec = "";

    String rherr = "";

    public long getErrm() {
        return errm;
    }

    public void setErrm(long errm) {
        this.errm = errm;
    }

    public String getErrt() {
        return errt;
    }

    public void setErrt(String errt) {
        this.errt = errt;
    }

    public String getPerr() {
        return perr;
    }

    public void setPerr(String perr) {
        this.perr = perr;
    }

    public long getPerrt() {
        return perrt;
    }

    public void setPerrt(long perrt) {
        this.perrt = perrt;
    }

    public String getPerrsec() {
        return perrsec;
    }

    public void setPerrsec(String perrsec) {
        this.perrsec = perrsec;
    }

    public String getVerr() {
        return verr;
    }

    public void setVerr(String verr) {
        this.verr = verr;
    }

    public long getVerrt() {
        return verrt;
    }

    public void setVerrt(long verrt) {
        this.verrt = verrt;
    }

    public String getVerrsec() {
        return verrsec;
    }

    public void setVerrsec(String verrsec) {
        this.verrsec = verrsec;
    }

    public String getRherr() {
        return rherr;
    }

    public void setRherr(String rherr) {
        this.rherr = rherr;
    }

    @Override
    public String toString() {
        // Only the String fields are quoted, so in the output an empty string shows as '' while an
        // unset long shows as -1.
        return "VideoNetworkInfoExtra{" +
                "errm=" + errm +
                ", errt='" + errt + '\'' +
                ", perr='" + perr + '\'' +
                ", perrt=" + perrt +
                ", perrsec='" + perrsec + '\'' +
                ", verr='" + verr + '\'' +
                ", verrt=" + verrt +
                ", verrsec='" + verrsec + '\'' +
                ", rherr='" + rherr + '\'' +
                '}';
    }
}
