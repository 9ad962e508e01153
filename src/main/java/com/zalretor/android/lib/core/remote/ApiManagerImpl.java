/*
 * Maps server result codes to the handling the user sees, for the remote API interface.
 * systemReady creates a single instance, which get and queryLocalInterface return; before
 * systemReady runs, both return null. tokenError only tests for the token code. errorMsgPrompt
 * shows a toast for each known error code and reports whether it handled the code, so a caller can
 * do its own handling when it gets false.
 */
package com.zalretor.android.lib.core.remote;

import android.content.Context;
import android.os.IInterface;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalretor.android.kernel.api.IApiManager;
import com.zalretor.android.lib.util.PreferencesUtils;
import com.zalretor.android.lib.util.ToastUtils;
import com.zalretor.android.lib.core.eventbus.BulbBarFullEvent;

import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;

public final class ApiManagerImpl extends IApiManager.Stub {

    /**
     * Codes are matched by exact string equality, so a code with different case or surrounding
     * spaces counts as unknown.
     */
    public static final String API_SUCCESS         = "A0000";  // 请求成功

    public static final String API_TOKEN_ERROR     = "T0001";  // 请求TOKEN非法

    public static final String API_PARAMS_ERROR    = "P0001";  // 请求参数错误
    public static final String API_PHONE_NUM_ERROR = "P0002";  // 手机号码不合法

    public static final String API_NO_LOGIN_ERROR      = "U0005";  // 未登录
    public static final String API_NICK_EXITS_ERROR    = "U0006";  // 昵称已被使用
    public static final String API_NICK_ERROR          = "U0007";  // 昵称不合法

    public static final String API_ICON_UPLOAD_FAILED  = "U0002";  // 用户头像上传失败

    public static final String API_ALREAD_BOUND        = "U0001";  // 第三方账号已绑定

    public static final String API_ALREADY_LOGIN       = "U0003";  // 用户已登录

    public static final String API_VERIFY_CODE_ERROR   = "U0004";  // 验证码错误

    public static final String API_VIDEO_UPLOAD_ERROR  = "V0001";  // 视频上传失败
    public static final String API_SERVER_ERROR        = "S0001";  // 服务器错误

    public static final String API_METHOD_ERROR        = "M0001";  // 请求方式非法
    public static final String API_BULB_BAR_EXCEED     = "C0001";  // 已达到点亮吧上限

    /**
     * Holds the one instance; only the first systemReady call sets it, and later calls keep the
     * Context it was given.
     */
    private static final AtomicReference<ApiManagerImpl> impl = new AtomicReference<>();

    private Context context;

    private ApiManagerImpl(Context context) {
        this.context = context;
    }

    public static void systemReady(Context context) {
        if (impl.get() == null) {
            impl.set(new ApiManagerImpl(context));
        }
    }

    public static ApiManagerImpl get() {
        return impl.get();
    }

    @Nullable
    @Override
    public IInterface queryLocalInterface(@NonNull String descriptor) {
        return impl.get();
    }

    @Override
    public boolean tokenError(String apiCode) throws RemoteException {
        // Calling equals on the constant means a null apiCode does not throw; it just yields
        // false.
        return API_TOKEN_ERROR.equals(apiCode);
    }

    @Override
    public boolean errorMsgPrompt(String apiCode, String apiMsg) throws RemoteException {

        // Starts as handled and only the default branch clears it, so the result is true exactly
        // for the codes listed below.
        boolean isErrorHandle = true;

        // A switch on a String throws NullPointerException for null, so apiCode must be non-null
        // here, unlike in tokenError.
        switch (apiCode) {
            case API_NO_LOGIN_ERROR:
                ToastUtils.showToast(context, "用户未登录");
                break;
            case API_TOKEN_ERROR:
                ToastUtils.showToast(context, "请求TOKEN非法");
                break;
            case API_PARAMS_ERROR:
                ToastUtils.showToast(context, "请求参数错误");
                break;
            case API_PHONE_NUM_ERROR:
                ToastUtils.showToast(context, "手机号码不合法");
                break;
            case API_SERVER_ERROR:
                ToastUtils.showToast(context, "服务器错误");
                break;
            case API_ICON_UPLOAD_FAILED:
                ToastUtils.showToast(context, "用户头像上传失败");
                break;
            case API_ALREAD_BOUND:
                ToastUtils.showToast(context, "第三方账号已绑定");
                break;
            case API_ALREADY_LOGIN:
                ToastUtils.showToast(context, "用户已登录");
                break;
            case API_VERIFY_CODE_ERROR:
                ToastUtils.showToast(context, "验证码错误");
                break;
            case API_NICK_EXITS_ERROR:
                // The nickname-taken text is read from preferences rather than fixed here, so its
                // wording depends on what is stored.
                ToastUtils.showToast(context, PreferencesUtils.getNicknameTakenMessage(context));
                break;
            case API_NICK_ERROR:
                ToastUtils.showToast(context, "昵称不合法");
                break;
            case API_METHOD_ERROR:
                ToastUtils.showToast(context, "请求方式非法");
                break;
            case API_VIDEO_UPLOAD_ERROR:
                ToastUtils.showToast(context, "视频上传失败");
                break;
            case API_BULB_BAR_EXCEED:
                // This is the only code that does more than show a toast; the event posted next
                // reaches every subscriber registered on the default bus.
                ToastUtils.showToast(context, "已达到点亮吧上限，需要先熄灭才能继续点亮");
                // 点亮吧当前已满,EventBus发出通知
                EventBus.getDefault().post(new BulbBarFullEvent());
                break;
            default:
                // Unknown codes, API_SUCCESS among them, show nothing and return false, leaving
                // the caller to decide what to do.
                isErrorHandle = false;
                break;
        }
        return isErrorHandle;
    }
}
