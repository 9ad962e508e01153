/*
 * Holds the inputs for one download speed probe: the client's public IP and LocalDNS IP, which
 * start empty, plus a target domain and a probe type that start with fixed defaults and can be
 * changed through setters.
 */
package com.zalretor.android.lib.core.base.param.req;

public class JsYunLocalInfo {
    //本次下载请求的客户端用户 IP 即用户的公网 IP
    String ClientIP = "";
    //本次请求对应的公网 LocalDNS IP
    String LocalDnsIP = "";
    //本次下载请求的目的域名不需要带 http://，暂只支持单域名
    transient String domainName = "vcdn.videohost.example";
    //下载速度探测类型， download_small 代表小文件请求速度探测,
    // http_interface 代表建立 TCP 连接的耗时，download 代表大文件速度探测
    transient String speedType = "download";

    /**
     * Leaves every field at its declared default; domainName and speedType are transient, so
     * serializers that honour that modifier write only ClientIP and LocalDnsIP.
     */
    public JsYunLocalInfo() {
    }

    public String getClientIP() {
        return ClientIP;
    }

    public void setClientIP(String clientIP) {
        ClientIP = clientIP;
    }

    public String getLocalDnsIP() {
        return LocalDnsIP;
    }

    public void setLocalDnsIP(String localDnsIP) {
        LocalDnsIP = localDnsIP;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getSpeedType() {
        return speedType;
    }

    public void setSpeedType(String speedType) {
        this.speedType = speedType;
    }
}
