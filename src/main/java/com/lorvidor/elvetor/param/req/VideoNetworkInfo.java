/*
 * Mutable record of one video play's network and playback figures, with a nested
 * VideoNetworkInfoExtra for error details. Callers fill it through setters. Most setters replace a
 * value, but setBc and setBfs accumulate, so repeated calls during one play add up. toString
 * renders every field, including the nested record, for logging.
 */
package com.lorvidor.elvetor.param.req;

/**
 * 记录视频速度信息
 */
@Deprecated
public class VideoNetworkInfo {
    /**
     * log_type defaults to "video_play". Numeric fields start at -1 (bc at 0) and strings at
     * empty, so any field never set reads back as that default.
     */
    String log_type ="video_play";
    String wid = "";
    long vid= -1;
    long ctgid = -1;
    int sr = -1;
    long npl = -1;
    long bfs  = -1;
    long pl = -1;
    long bs  = -1;
    long bf = -1;
    long ff = -1;
    int bc = 0;
    int br = -1;
    int n=-1;
    int m = -1;
    String dns = "";
    String ip = "";
    String si = "";
    String vu = "";
    long vd = -1;
    int errt = -1;
    int verrt = -1;
    int pc = -1;
    boolean tn = false;
    /**
     * Created eagerly, so getEx() returns a usable object without a prior setEx call.
     */
    VideoNetworkInfoExtra ex = new VideoNetworkInfoExtra();

    public VideoNetworkInfoExtra getEx() {
        return ex;
    }

    public void setEx(VideoNetworkInfoExtra ex) {
        this.ex = ex;
    }

    /**
     * This int verrt is separate from the long verrt in VideoNetworkInfoExtra; setting one leaves
     * the other unchanged.
     */
    public int getVerrt() {
        return verrt;
    }

    public void setVerrt(int verrt) {
        this.verrt = verrt;
    }

    public String getLog_type() {
        return log_type;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getPl() {
        return pl;
    }

    public void setPl(long pl) {
        this.pl = pl;
    }

    public long getBs() {
        return bs;
    }

    public void setBs(long bs) {
        this.bs = bs;
    }

    public long getBf() {
        return bf;
    }

    public void setBf(long bf) {
        this.bf = bf;
    }

    public long getFf() {
        return ff;
    }

    public void setFf(long ff) {
        this.ff = ff;
    }

    public int getBc() {
        return bc;
    }

    /**
     * Takes no argument: each call adds one to bc, which starts at 0, so after three calls getBc()
     * returns 3.
     */
    public void setBc() {
        this.bc++;
    }

    public int getBr() {
        return br;
    }

    public void setBr(int br) {
        this.br = br;
    }

    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }

    public int getM() {
        return m;
    }

    public void setM(int m) {
        this.m = m;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSi() {
        return si;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public String getVu() {
        return vu;
    }

    public void setVu(String vu) {
        this.vu = vu;
    }

    public long getVd() {
        return vd;
    }

    public void setVd(long vd) {
        this.vd = vd;
    }

    public int getErrt() {
        return errt;
    }

    public void setErrt(int errt) {
        this.errt = errt;
    }

    public int getPc() {
        return pc;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }

    public boolean isTn() {
        return tn;
    }

    public void setTn(boolean tn) {
        this.tn = tn;
    }

    public long getCtgid() {
        return ctgid;
    }

    public void setCtgid(long ctgid) {
        this.ctgid = ctgid;
    }

    public int getSr() {
        return sr;
    }

    public void setSr(int sr) {
        this.sr = sr;
    }

    public long getNpl() {
        return npl;
    }

    public void setNpl(long npl) {
        this.npl = npl;
    }

    public long getBfs() {
        return bfs;
    }

    /**
     * Adds to bfs instead of replacing it. Since bfs starts at -1, setBfs(500) followed by
     * setBfs(300) leaves 799, not 800.
     */
    public void setBfs(long bfs) {
        this.bfs += bfs;
    }

    @Override
    public String toString() {
        // Calls ex.toString() directly, so ex must not be null here; after setEx(null) this throws
        // NullPointerException.
        return "VideoNetworkInfo{" +
                "log_type='" + log_type + '\'' +
                ", wid=" + wid +
                ", vid=" + vid +
                ", ctgid=" + ctgid +
                ", sr='" + sr + '\'' +
                ", npl=" + npl +
                ", bfs=" + bfs +
                ", pl=" + pl +
                ", bs=" + bs +
                ", bf=" + bf +
                ", ff=" + ff +
                ", bc=" + bc +
                ", br=" + br +
                ", n=" + n +
                ", m=" + m +
                ", dns='" + dns + '\'' +
                ", ip='" + ip + '\'' +
                ", si='" + si + '\'' +
                ", vu='" + vu + '\'' +
                ", vd=" + vd +
                ", errt=" + errt +
                ", verrt=" + verrt +
                ", pc=" + pc +
                ", tn=" + tn +
                ", ex=" + ex.toString() +
                '}';
    }
}
