package com.zalretor.android.lib.core.util;

/**
 * Sources, methods and origins that the log events write by name (toString()).
 */
public class EMConstant {

    public enum AppExitSource {
        BackTwice, Home, Normal
    }

    public enum AppStartSource {
        Normal, Background, Push, H5, Deeplink, Wechat
    }

    public enum BarPageSource {
        Feed_slide, Follow_clk, Title_clk, Novideo
    }

    public enum BarHomeQuitSource {
        Slide, Click
    }

    public enum ClientShowFrom {
        Default, NextVideo, Push, Down, Up, Right, Left, collected
    }

    public enum CommentShowFrom {
        IconClick, SwipeUp
    }

    public enum FeedBackEventSource {
        Send, Success, Fail
    }

    public enum LightFeedSource {
        ON, OFF
    }

    public enum LoginMethod {
        WeChat, QQ, Phone
    }

    public enum LoginPageSource {
        Login, Head, Name, Comment, Moment, Notice, income, notice, Ugc, Bar,
        ugc_feed, light_feed, ugc_barpage, light_barpage, Light, Act, ActComm
    }

    public enum PageLoadSource {
        Down, Right, Bar
    }

    public enum PushFrom {
        UMeng, Xiaomi, Huawei, Getui, Oppo, Video, Notice, H5, Unknown
    }

    public enum PushGuideCloseSource {
        Close, Back
    }

    public enum PushInitFrom {
        UMeng, Xiaomi, Huawei, Oppo
    }

    public enum PushSwitchSource {
        ON, OFF
    }

    public enum SelectBarSource {
        Confirm, Cancel, Bar
    }

    public enum ShareMethod {
        WXCircle, WeChat, QQ, Gallery
    }

    public enum SideSource {
        Click, Push, Notice, Slide
    }

    public enum SwitchBarSource {
        Title, Press, UgcHome, UgcPreview
    }

    public enum UgcClickSource {
        Shoot, File, Close, Record, Shift, Preview, Back, Quick
    }

    public enum UgcEnterEventSource {
        Feed, Bar
    }

    public enum UgcStartSource {
        Feed, Bar
    }

    public enum UpdateEventSource {
        Confirm, Cancel, Manual
    }

    public enum VideoClickSource {
        Push, Favorite
    }

    public enum VideoPlaySource {
        Down, Up, Right, Left, Push, Favorite, Moment, MyComment,
        Notice, Default, Replay, BarSelect, UserProfile, collected
    }
}
