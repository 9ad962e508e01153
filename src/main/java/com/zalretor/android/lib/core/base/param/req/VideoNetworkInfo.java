package com.zalretor.android.lib.core.base.param.req;

/**
 * Collects the metrics of one video playback into a single record whose log_type is video_play.
 * Numeric fields start at -1 except bc, which starts at 0 and acts as a counter; strings start
 * empty and tn starts false. Most setters overwrite their field, but setBc and setBfs accumulate,
 * so one instance should cover one playback. Nested error detail lives in ex, which toString
 * expands inline.
 */
public class VideoNetworkInfo {
    //event->video_play
    String log_type = "video_play";
    //wid     场景
    String wid = "";
    //vid      视频 id
    long vid = -1;
    //ctgid    分类
    long ctgid = -1;
    //sr       播放来源
    int sr = -1;
    //npl      网络通畅时长
    long npl = -1;
    //bfs      播放区块长度
    long bfs = -1;
    //pl       播放时间
    long pl = -1;
    //bs       卡顿状态(0为起始,1为缓冲)
    long bs = -1;
    //bf       缓冲结束
    long bf = -1;
    //ff       拖动
    long ff = -1;
    //bc       卡顿次数
    int bc = 0;
    //br       平均码率
    int br = -1;
    //n        视频宽
    int n = -1;
    //m        视频高
    int m = -1;
    //dns      dns
    String dns = "";
    //ip ip
    String ip = "";
    //si       视频封面
    String si = "";
    //vu       视频 url
    String vu = "";
    //vd       视频时长
    long vd = -1;
    //errt     错误类型
    int errt = -1;
    //verrt    视频播放错误
    int verrt = -1;
    //pc       视频编码
    int pc = -1;
    //tn  ui框架
    boolean tn = false;
    //ex extra
    VideoNetworkInfoExtra ex = new VideoNetworkInfoExtra();

    /**
     * Returns the held nested object itself, so changes made through it show up in this record's
     * output.
     */
    public VideoNetworkInfoExtra getEx() {
        return ex;
    }

    /**
     * Replaces the nested object; passing null makes toString throw NullPointerException, since it
     * calls ex.toString() directly.
     */
    public void setEx(VideoNetworkInfoExtra ex) {
        this.ex = ex;
    }

    public int getVerrt() {
        return verrt;
    }

    public void setVerrt(int verrt) {
        this.verrt = verrt;
    }

    /**
     * Keeps all declared defaults, including a fresh VideoNetworkInfoExtra, so ex is non-null
     * until setEx changes it.
     */
    public VideoNetworkInfo() {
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

    /**
     * Reads the count built by setBc; it is 0 when no stall was recorded, unlike the -1 defaults
     * of the other numeric fields.
     */
    public int getBc() {
        return bc;
    }

    /**
     * Takes no argument: each call adds one to the stall count, so three calls starting from 0
     * give bc == 3, and no method here lowers it again.
     */
    public void setBc() {
        this.bc += 1;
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

    /**
     * Returns the total built by setBfs, which is still -1 if setBfs was never called.
     */
    public long getBfs() {
        return bfs;
    }

    /**
     * Adds to the running total instead of replacing it, and the total begins at -1, so
     * setBfs(500) then setBfs(300) leaves bfs at 799.
     */
    public void setBfs(long bfs) {
        this.bfs += bfs;
    }

    /**
     * Lists every field in declaration order with ex expanded through its own toString; wid is
     * printed without quotes while sr, an int, is printed inside quotes.
     */
    @Override
    public String toString() {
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
