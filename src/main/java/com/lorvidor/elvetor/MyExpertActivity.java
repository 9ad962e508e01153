/*
 * Shows a web page in a JsBridgeWebView and supplies it with the user's earning data through
 * JavaScript handlers. setupWebView loads the page with the status bar height in its URL and keeps
 * a loading dialog up until the page reports back. When the page finishes, it is asked for its
 * login state through getLoginState. When the page requests data, loadUserInfo runs, and its
 * result starts loadEarningData, which hands the earning JSON and an expert flag to
 * getEarningData. EventBus LoginState events either close the screen or open login, and a
 * LoginOKEvent restarts the user-info and earning chain.
 */
package com.lorvidor.elvetor;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import retrofit2.Call;

import com.google.gson.Gson;
import com.lorvidor.elvetor.event.LoginState;
import com.zalretor.android.lib.core.eventbus.LoginOKEvent;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;
import com.lorvidor.elvetor.jsbridge.JsNavigationBridge;
import com.lorvidor.elvetor.network.user.GetExpertReq;
import com.lorvidor.elvetor.network.user.GetExpertRsp;
import com.lorvidor.elvetor.network.user.UserInfo;
import com.lorvidor.elvetor.network.user.UserInfoReq;
import com.lorvidor.elvetor.param.log.LoginPage;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.JsonUtils;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.lorvidor.elvetor.statusbar.StatusBarStyler;
import com.lorvidor.elvetor.utilView.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyExpertActivity extends BaseActivity {


    /**
     * The %d placeholder is filled in setupWebView with the status bar height converted by
     * ScreenUtils.pxToDp.
     */
    private String pageUrl = "https://www.app-server.example/earning/?status_bar_height=%d";
    private LoadingDialog loadingDialog;
    private JsBridgeWebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_my_expert);
        EventBus.getDefault().register(this);
        setupWebView();
    }

    public void setupWebView() {
        StatusBarStyler.applyLightStatusBar(getWindow());
        loadingDialog = new LoadingDialog(this, R.style.bar_web_dialog);
        webView = (JsBridgeWebView) findViewById(R.id.wv_my_expert);

        // Remote debugging of web contents is enabled only when the FLAG_DEBUGGABLE bit is set in
        // the app's flags.
        JsBridgeWebView.setWebContentsDebuggingEnabled(
                (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webView.addJsObject(new JsNavigationBridge(), null);
        // If the status bar converts to 24 dp, the loaded URL ends in status_bar_height=24.
        webView.loadUrl(String.format(pageUrl, ScreenUtils.pxToDp(this, getStatusBarHeight())));
        webView.setiLoadData(new JsBridgeWebView.LoadListener() {
            @Override
            public void onPageFinished() {
                dismissDialog();
                webView.callHandler("getLoginState", new Object[]{""});
            }

            @Override
            public void onLoadData() {
                dismissDialog();
                loadUserInfo();
            }
        });
        // The dialog stays up until either listener callback runs dismissDialog.
        loadingDialog.show();
    }

    /**
     * Both callbacks may call this, so dismiss runs only when the dialog exists and is still
     * showing.
     */
    private void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void loadEarningData(final boolean isExpert) {

        // The request object is sent as a JSON string argument, not as a typed body.
        String req = JsonUtils.toJson(new GetExpertReq(7));
        Call<BaseRsp> callGetEarning = apiClient.getApi().getExpertEarning(req);
        RspCall call = new RspCall(GetExpertRsp.class) {

            @Override
            public void onReturn(Object o) {
                handleResponse((RealRsp) o);
            }

            public void handleResponse(RealRsp<GetExpertRsp> rsp) {
                String result = JsonUtils.toJson(rsp.data);
                // The page receives the response data as JSON together with the expert flag chosen
                // in loadUserInfo.
                webView.callHandler("getEarningData", new Object[]{result, isExpert});
            }

            @Override
            public void onError(Throwable t) {

            }
        };
        apiClient.sendRequest(callGetEarning, call);

    }


    /**
     * First step of the data chain: its successful response triggers loadEarningData.
     */
    private void loadUserInfo() {

        String reqEarning = new Gson().toJson(new UserInfoReq());
        Call<BaseRsp> callGetEarning = apiClient.getApi().getUserInfo(reqEarning);
        RspCall call = new RspCall(UserInfo.class) {

            @Override
            public void onReturn(Object o) {
                handleResponse((RealRsp) o);
            }

            public void handleResponse(RealRsp<UserInfo> rsp) {

                if (rsp != null && rsp.data != null) {
                    // isExpert is true only when user_type equals 5 (user_type 5 gives true, 3
                    // gives false). A null response or null data sends no earning request.
                    loadEarningData(rsp.data.getUser_type() == 5);
                }
            }

            @Override
            public void onError(Throwable t) {

            }
        };
        apiClient.sendRequest(callGetEarning, call);

    }


    /**
     * Runs on the main thread. finish closes this screen, login opens LoginActivity, and any other
     * state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void back(LoginState loginState) {

        if (loginState.state == LoginState.LoginStep.finish) {
            MyExpertActivity.this.finish();
        } else if (loginState.state == LoginState.LoginStep.login) {
            Intent intent = new Intent(MyExpertActivity.this, LoginActivity.class);
            // Before login starts, a LoginPage log event is sent and the application login type is
            // set to income.
            LogReporter.getInstance(MyExpertActivity.this).logEvent(new LoginPage(Constants.MessageType.income));
            MainApplication.getInstance().setLoginType(Constants.MessageType.income);
            startActivity(intent);

        }

    }

    /**
     * After a successful login, the user info, and through it the earning data, is fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(LoginOKEvent loginAction) {
        loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


}
