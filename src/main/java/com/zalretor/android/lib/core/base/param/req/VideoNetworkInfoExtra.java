/*
 * Holds the error detail nested inside a playback record: string fields start empty and numeric
 * fields start at -1. It is a plain holder with a getter and setter per field and a toString that
 * VideoNetworkInfo embeds in its own.
 */
package com.zalretor.android.lib.core.base.param.req;

public class VideoNetworkInfoExtra {
    /**
     * Has no initializer here; the constructor sets it to -1 like the other numeric fields.
     */
    long errm;
    String errt = "";
    String perr = "";
    long perrt = -1;
    String perrsec = "";
    String verr = "";
    long verrt = -1;
    String verrsec = "";
    String rherr = "";

    /**
     * Assigns the same values the field initializers already give, plus -1 for errm, so a new
     * instance reads -1 for errm, perrt and verrt and empty strings elsewhere.
     */
    public VideoNetworkInfoExtra() {
        this.errm = -1;
        this.errt = "";
        this.perr = "";
        this.perrt = -1;
        this.perrsec = "";
        this.verr = "";
        this.verrt = -1;
        this.verrsec = "";
        this.rherr = "";
    }

    public long getErrm() {
        return errm;
    }

    public void setErrm(long errm) {
        this.errm = errm;
    }

    public String getErrt() {
        return errt;
    }

    /**
     * Here errt is a String, unlike the int errt in VideoNetworkInfo.
     */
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
        // Prints every field in declaration order, quoting only the string fields.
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
