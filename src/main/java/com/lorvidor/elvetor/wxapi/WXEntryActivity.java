package com.lorvidor.elvetor.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvidor.elvetor.param.log.LoginFail;
import com.lorvidor.elvetor.share.WeChatShare;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zalretor.android.lib.core.eventbus.LoginGiveUpEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback activity: WeChat starts it (exported, package.wxapi.WXEntryActivity) with the
 * result of a share or a sign-in request. A share result goes to WeChatShare's pending callback.
 * LoginActivity also makes a plain instance of it to send the sign-in request.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Asks WeChat for sign-in. Without a usable WeChat only the toast shows.
     */
    public void login(Context context) {
        WeChatShare weChatShare = WeChatShare.getInstance();
        if (!weChatShare.isAvailable()) {
            ToastUtil.showToast(context, "请安装微信");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        weChatShare.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.getInstance().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WeChatShare.getInstance().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            WeChatShare.getInstance().onShareResult(resp.errCode == BaseResp.ErrCode.ERR_OK);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The app's server has no WeChat sign-in here, so only a refused or cancelled
            // sign-in is acted on.
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                LogReporter.getInstance(this).logEvent(new LoginFail(Constants.LoginMethod.WeChat, String.valueOf(resp.errCode)));
                EventBus.getDefault().post(new LoginGiveUpEvent());
            }
        }
    }
}
