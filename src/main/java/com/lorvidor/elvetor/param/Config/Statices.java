/*
 * Deprecated holder of string constants, grouped into nested classes: event bus keys, event type
 * names, remote endpoint addresses and keys for stored values.
 */
package com.lorvidor.elvetor.param.Config;

@Deprecated

public class Statices {
    /**
     * These nested classes are not static, but their compile-time constant fields can still be
     * read as Statices.EventBusKey.FAVORITE_NUM without any instance.
     */
    public class EventBusKey{
        public static final  String FAVORITE_NUM="favorite_num";
        public static final  String SHARE_NUM="share_num";
        public static final  String IS_LIKE="is_like";
    }

    /**
     * Names used as event types, kept apart from the event bus keys above.
     */
    public class EventType{
        public static final  String VIDEO_LOG_QUALITY="video_log_quality";
        public static final  String VIDEO_LOG_ERROR="video_log_error";
    }

    public class Js{
        /**
         * 极测接口
         */
        public static final String JS_URL2="http://xx.nstool.netease.com";
        /**
         * 金山云IP接口
         */
        public static final String JS_URL="http://speedtest.cdn.ksyun.com/getSpeedUrl";
        public static final String JS_URL_LOCAL_IP="http://trace-ldns.ksyun.com/getlocaldns";
        public static final String JS_URL_LOCAL_IP2="http://trace-ldns.ksyun.com/newgetlocaldns";

        /**
         * The address carries a host query parameter inside one literal string.
         */
        public static final String JS_RIGHT_PADDLE="http://speedtest.ksc-test.com/download/index.html?host=vcdn.video-cdn.example";

        /**
         * 金山云IP接口保存到SP中的key
         */
        public static final String CLIENT_IP="client-ip";
        public static final String LOCAL_DNS="local-dns";
        public static final String DNS_DISPATCH_IP="DNS_dispatch_IP";
        public static final String IP_DISPATCH_IP="IP_dispatch_IP";

    }
}
