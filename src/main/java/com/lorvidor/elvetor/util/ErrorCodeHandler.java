/*
 * Maps server error codes to toast messages and tells the caller whether the code was a known one.
 * Each listed code shows its message and returns true; any other code returns false so the caller
 * can fall back to its own handling, and msg is not used here.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;

import com.lorvidor.elvetor.event.FollowLimitEvent;
import com.lorvidor.elvetor.utilView.ToastUtil;

public class ErrorCodeHandler {

    public static boolean handleErrorCode(String code, String msg, Context context) {
        boolean isHandled = true;
        // A switch on a String calls code.hashCode first, so a null code throws
        // NullPointerException instead of reaching default.
        switch (code) {
            case "U0001":    //第三方已绑定
                ToastUtil.showToast(context, "\u7b2c\u4e09\u65b9\u8d26\u53f7\u5df2\u7ed1\u5b9a");
                break;
            case "U0002":   // 用户头像上传失败
                ToastUtil.showToast(context, "\u7528\u6237\u5934\u50cf\u4e0a\u4f20\u5931\u8d25");
                break;
            case "U0003":   // 用户已经登陆
                ToastUtil.showToast(context, "\u7528\u6237\u5df2\u767b\u5f55");
                break;
            case "U0004":   // 验证码错误
                ToastUtil.showToast(context, "\u9a8c\u8bc1\u7801\u9519\u8bef");
                break;
            case "U0005":   // 用户未登陆
                ToastUtil.showToast(context, "\u7528\u6237\u672a\u767b\u5f55");
                break;
            case "U0006":
                // Unlike the other cases, this text comes from the client configuration store
                // instead of a fixed string.
                ToastUtil.showToast(context, ClientConfigStore.getUserNicknameFail(context));
                break;
            case "U0007":    //昵称不合法
                ToastUtil.showToast(context, "\u6635\u79f0\u4e0d\u5408\u6cd5");
                break;
            case "P0001":  // 请求参数错误
                ToastUtil.showToast(context, "\u8bf7\u6c42\u53c2\u6570\u9519\u8bef");
                break;
            case "P0002":   //手机号码不合法
                ToastUtil.showToast(context, "\u624b\u673a\u53f7\u7801\u4e0d\u5408\u6cd5");
                break;
            case "S0001":   // 服务器错误
                ToastUtil.showToast(context, "\u670d\u52a1\u5668\u9519\u8bef");
                break;
            case "T0001":  // 请求TOKEN非法
                ToastUtil.showToast(context, "\u8bf7\u6c42TOKEN\u975e\u6cd5");
                break;
            case "M0001":   // 请求方式非法
                ToastUtil.showToast(context, "\u8bf7\u6c42\u65b9\u5f0f\u975e\u6cd5");
                break;
            case "V0001":   // 视频上传失败
                ToastUtil.showToast(context, "\u89c6\u9891\u4e0a\u4f20\u5931\u8d25");
                break;
            case "C0001":   // 达到最大关注分类数
                ToastUtil.showToast(context, "\u5df2\u5230\u8fbe\u5173\u6ce8\u4e0a\u9650\u5566");
                // Besides the toast, posts FollowLimitEvent so subscribers can react to the limit
                // being reached.
                org.greenrobot.eventbus.EventBus.getDefault().post(new FollowLimitEvent());
                break;
            default:
                // Unknown codes show nothing and leave isHandled false.
                isHandled = false;
                break;
        }
        return isHandled;
    }

}
