/*
 * Groups string constants into three nested holders: event-bus keys, address key names with their
 * http endpoint strings, and video log event type names. The nested classes are inner
 * (non-static), but every member is a compile-time constant, so callers read them as
 * Statices.Js.CLIENT_IP without creating any instance.
 */
package com.zalretor.android.lib.core.base.param.Config;

/**
 * @Desc 静态元素
 */
public class Statices {

    public class EventBusKey {
        /**
         * FAVORITE_NUM and SHARE_NUM hold the same strings as the JSON keys favorite_num and
         * share_num that VideoData maps.
         */
        public static final String IS_LIKE = "is_like";
        public static final String FAVORITE_NUM = "favorite_num";
        public static final String SHARE_NUM = "share_num";
    }

    public class Js {
        public static final String CLIENT_IP = "client-ip";
        public static final String DNS_DISPATCH_IP = "DNS_dispatch_IP";
        public static final String LOCAL_DNS = "local-dns";
        public static final String IP_DISPATCH_IP = "IP_dispatch_IP";

        public static final String JS_URL = "http://speedtest.cdn.ksyun.com/getSpeedUrl";
        public static final String JS_RIGHT_PADDLE = "http://speedtest.ksc-test.com/download/index.html?host=cdn.video.example";

        public static final String JS_URL_LOCAL_IP = "http://trace-ldns.ksyun.com/getlocaldns";
        public static final String JS_URL_LOCAL_IP2 = "http://trace-ldns.ksyun.com/newgetlocaldns";

        public static final String JS_URL2 = "http://xx.nstool.netease.com";
    }

    public class EventType {
        public static final String VIDEO_LOG_ERROR = "video_log_error";
        public static final String VIDEO_LOG_QUALITY = "video_log_quality";
    }


}
