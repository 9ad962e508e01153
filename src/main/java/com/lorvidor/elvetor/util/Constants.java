/*
 * Holds shared constants and process-wide mutable state: enums that name values for logging and UI
 * choices, a list of supported codes, boxed integer type values, an IWXAPI handle, sync and
 * playback flags, a temp directory path and a share URL template chooser. Fields not marked final
 * are plain statics, so any code can read and write them without synchronization.
 */
package com.lorvidor.elvetor.util;

import android.os.Environment;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class Constants {
    public enum BackBehavior {
        BackTwice, Home, Normal
    }

    public enum SwipeDirection {
        Right, Up
    }

    public enum InteractionType {
        IconClick, SwipeUp
    }

    /**
     * AppStartTracker stores these names lowercased, so their spelling shows up in the saved start
     * mode.
     */
    public enum LaunchSource {
        Normal, Background, Push, H5, Deeplink, Wechat
    }

    public enum ViewType {
        Feed, Card
    }

    public enum ConfirmAction {
        Confirm, Cancel, Bar
    }

    public enum ListPage {
        Feed, Bar
    }

    public enum FeedTab {
        Hot, My
    }

    public enum PostType {
        Note, Vote, Normal
    }

    public enum LoginMethod {
        WeChat, QQ, Phone
    }

    /**
     * Constant names are case-sensitive, so the lowercase collected here and in ActionSource and
     * CollectState must be matched exactly by valueOf.
     */
    public enum PlayAction {
        Default, NextVideo, Push, Down, Up, Right, Left, collected
    }

    public enum PushVendor {
        UMeng, Xiaomi, Huawei, Oppo
    }

    public enum PushChannel {
        UMeng, Xiaomi, Huawei, Getui, Oppo, Video, Notice, H5, Unknown
    }

    public enum SendStatus {
        Send, Success, Fail
    }

    public enum DialogResult {
        Confirm, Cancel, Manual
    }

    public enum PanelState {
        Open, Close, Unknown
    }

    public enum OpenMethod {
        Slide, Click
    }

    public enum PageSource {
        Feed, BarPage
    }

    public enum ClickSource {
        Feed_slide, Follow_clk, Title_clk, Novideo
    }

    public enum SwitchState {
        ON, OFF
    }

    public enum ToggleState {
        ON, OFF
    }

    public enum EntryPoint {
        Title, Press, UgcHome, UgcPreview
    }

    public enum EntryType {
        Click, Push, Notice, Slide
    }

    public enum PageType {
        Feed, BarPage, VideoPage
    }

    public enum PickState {
        Pick, UnPick
    }

    public enum FeedOrigin {
        Feed, Bar
    }

    public enum CameraAction {
        Shoot, File, Close, Record, Shift, Preview, Back, Quick
    }

    public enum NotifyType {
        Push, Favorite
    }

    public enum ActivityType {
        Act, ActComm
    }

    /**
     * Notice and notice are distinct constants, and valueOf tells them apart by case.
     */
    public enum MessageType {
        Login, Head, Name, Comment, Moment, Notice, income, notice, Ugc, Bar,
        ugc_feed, light_feed, ugc_barpage, light_barpage, Light, Act, ActComm
    }

    public enum ShareTarget {
        WXCircle, WeChat, QQ, Gallery
    }

    public enum ShareChannel {
        wechat, moment, qq
    }

    /**
     * Double-brace initialization creates an anonymous ArrayList subclass; final fixes only the
     * reference, so the list's contents can still change.
     */
    public static final List<String> supportedCodes = new ArrayList<String>() {{
        add("S0001");
        add("U0002");
    }};

    /**
     * Holds null, so unboxing it into an int throws NullPointerException.
     */
    public static final Integer unknownType = null;
    /**
     * new Integer makes distinct objects, so compare these with equals; == against another Integer
     * holding 1 can be false.
     */
    public static final Integer typeOne = new Integer(1);
    public static final Integer typeTwo = new Integer(2);
    public static final Integer typeThree = new Integer(3);
    public static final Integer typeFour = new Integer(4);

    /**
     * Has no initializer, so it is null until some code assigns it.
     */
    public static IWXAPI wxApi;

    public static boolean pendingSync = false;
    public static long lastTimestamp = 0;
    public static int retryCount = 0;
    public static long lastSyncTime = 0;
    public static boolean autoPlay = true;

    /**
     * Computed once when the class loads; the trailing slash lets file names be appended directly.
     */
    public static final String tempDir = Environment.getExternalStorageDirectory().getPath() + "/Uhuh/temp/";

    public static String lastSource = "";
    public static boolean debugMode = false;
    public static enum ExitType { Close, Back };

    public static enum ActionSource {
        Down, Up, Right, Left, Push, Favorite, Moment, MyComment,
        Notice, Default, Replay, BarSelect, UserProfile, collected
    }

    public static enum DragSource {
        Down, Right, Bar
    }

    public static enum CollectState {
        collected, normal
    }

    /**
     * Returns a format template with eight %s slots, filled by String.format in the order vid,
     * vname, vapp, abid, pcid, cid, impressionid, nickname; testEnv selects the QA host.
     */
    public static String getShareUrl(boolean testEnv) {
        if (testEnv) {
            return "http://qa.app-host.example/share/?vid=%s&vname=%s&vapp=%s&abid=%s&pcid=%s&cid=%s&impressionid=%s&nickname=%s";
        } else {
            return "http://www.app-host.example/share/?vid=%s&vname=%s&vapp=%s&abid=%s&pcid=%s&cid=%s&impressionid=%s&nickname=%s";
        }
    }

}
