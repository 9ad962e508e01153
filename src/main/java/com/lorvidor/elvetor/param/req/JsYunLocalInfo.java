/*
 * Plain holder for a client IP and a local DNS IP, plus a domain name and speed type that start
 * with fixed defaults.
 */
package com.lorvidor.elvetor.param.req;

@Deprecated
public class JsYunLocalInfo {
    String ClientIP = "";
    String LocalDnsIP = "";
    /**
     * Marked transient, so Java serialization and Gson's default settings skip this field and
     * speedType; only the two IP strings end up in that output.
     */
    transient String domainName = "vcdn.service.example";
    transient String speedType = "download";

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
