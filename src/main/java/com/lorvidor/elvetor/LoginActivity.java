/*
 * Signs a user in with a mobile number and a six-digit texted code, or hands off to WeChat login,
 * and closes when the user gives up or a finish event arrives. Two text watchers re-run the phone
 * and code checks on every edit and switch the get-code and login buttons on or off. A 60-second
 * countdown also holds the get-code button off, and the phone watcher reads its label to tell
 * whether it is still running. Requests are sent as Gson JSON strings through the inherited
 * apiClient, and their RspCall callbacks dismiss the loading dialog, whose dismiss listener turns
 * the login buttons back on. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.lorvidor.elvetor;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;

import com.google.gson.Gson;
import com.lorvidor.elvetor.event.FinishLoginEvent;
import com.zalretor.android.lib.core.eventbus.LoginGiveUpEvent;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.network.agreement.UserAgreementData;
import com.lorvidor.elvetor.network.agreement.UserAgreementReq;
import com.lorvidor.elvetor.network.login.LoginRsp;
import com.lorvidor.elvetor.network.login.phone.CodeReq;
import com.lorvidor.elvetor.network.login.phone.PhoneLoginReq;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.param.log.LoginClick;
import com.lorvidor.elvetor.param.log.LoginFail;
import com.lorvidor.elvetor.param.log.LoginSuccess;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.utilView.LoadingDialog;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.lorvidor.elvetor.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {


    /**
     * Device id read once in onCreate and sent with both the code request and the login request.
     */
    protected String udid;
    private ImageView closeButton;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private ImageView deletePhoneButton;
    private ImageView deleteCodeButton;
    private TextView getCodeButton;
    private TextView loginButton;
    private ImageView wechatLoginButton;
    private ImageView wechatGoneImage;
    private TextView userAgreementText;
    private RelativeLayout wechatRelativeLayout;
    private RelativeLayout wechatLayout;

    /**
     * Drives the 60-second lockout of the get-code button; it is cancelled in onDestroy so its
     * callbacks stop touching views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Shown while a phone login is in flight; dismissing it from either response callback turns
     * the login buttons back on through its dismiss listener.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created directly with new rather than started as an activity, and used only for its login
     * call from the WeChat button.
     */
    private WXEntryActivity wxEntryActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window so the focused field stays above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login);

        // The extra is copied into the static Constants.lastSource on each launch; an absent extra
        // stores an empty string, so a value from an earlier launch is not carried over.
        String loginFlag = getIntent().getStringExtra("login_flag");
        if (loginFlag != null) {
            Constants.lastSource = loginFlag;
        } else {
            Constants.lastSource = "";
        }

        // Registration lets onEventMainThread receive FinishLoginEvent; it must be paired with the
        // unregister in onDestroy or the bus keeps a reference to this activity.
        EventBus.getDefault().register(this);
        
        closeButton = (ImageView) findViewById(R.id.login_img_close);
        closeButton.setOnClickListener(closeClickListener);
        ViewUtils.expandTouchAreaBy(closeButton,100);

        // 输入用户名设置
        phoneInput = (EditText) findViewById(R.id.login_etxt_moble_num);
        // Both fields share numberKeyListener and focusChangeListener; the focus listener tells
        // them apart by view id.
        phoneInput.setKeyListener(numberKeyListener);
        phoneInput.setOnFocusChangeListener(focusChangeListener);
        phoneInput.addTextChangedListener(phoneTextWatcher);

        // 输入验证码设置
        verifyCodeInput = (EditText) findViewById(R.id.login_etxt_verify_code);
        verifyCodeInput.setOnFocusChangeListener(focusChangeListener);
        verifyCodeInput.addTextChangedListener(codeTextWatcher);
        verifyCodeInput.setKeyListener(numberKeyListener);

        // 删除按钮设置
        deletePhoneButton = (ImageView) findViewById(R.id.login_img_delete_phone);
        // The two delete icons share one touch listener that clears the field matching the touched
        // icon's id.
        deletePhoneButton.setOnTouchListener(deleteTouchListener);
        ViewUtils.expandTouchAreaBy(deletePhoneButton,100);
        deleteCodeButton = (ImageView) findViewById(R.id.login_img_delete_code);
        deleteCodeButton.setOnTouchListener(deleteTouchListener);
        ViewUtils.expandTouchAreaBy(deleteCodeButton,100);

        // 获取验证码按钮设置
        getCodeButton = (TextView) findViewById(R.id.login_txt_get_code);
        getCodeButton.setOnClickListener(getCodeClickListener);

        // login按钮设置
        loginButton = (TextView) findViewById(R.id.login_etxt_in_system);
        loginButton.setOnTouchListener(loginTouchListener);

        // wechat login 按钮设置
        wechatLoginButton = (ImageView) findViewById(R.id.login_iv_login_wx);
        wechatGoneImage = (ImageView) findViewById(R.id.login_video_wechat_gone);
        wechatRelativeLayout = (RelativeLayout) findViewById(R.id.rlayout_login_wechat);
        wechatLayout = (RelativeLayout) findViewById(R.id.layout_login_wx);

        // loading dialog设置
        loadingDialog = new LoadingDialog(this, R.style.bar_login_dialog);
        // Any dismissal, including the one from dismissLoadingDialog after a response, turns the
        // login and WeChat buttons back on.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateLoginButton(true);
            }
        });

        // Consumes every touch: down shows the pressed overlay, up hides it, logs the click,
        // starts WeChat login and closes this screen without posting LoginGiveUpEvent.
        wechatLoginButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        wechatGoneImage.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        wechatGoneImage.setVisibility(View.GONE);
                        LogReporter.getInstance(context).logEvent(new LoginClick(Constants.LoginMethod.WeChat));
                        // wxEntryActivity is assigned later in onCreate, but this only runs on a
                        // touch after onCreate returns, by which time it is set.
                        wxEntryActivity.login(LoginActivity.this);
                        finish();
                        break;
                }
                return true;
            }
        });

        userAgreementText = (TextView) findViewById(R.id.login_tv_user_ment);
        userAgreementText.setOnClickListener(agreementClickListener);

        udid = DeviceData.getInstance(this).getUdid();

        // 获取验证码countdown设置
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(millisUntilFinished/1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // Restoring this exact label matters, because phoneTextWatcher re-enables the
                // get-code button only while its text equals 获取动态密码.
                getCodeButton.setText("获取动态密码");
                updateGetCodeButton(true);
            }
        };

        wxEntryActivity = new WXEntryActivity();


        initData();

        Intent intent = new Intent();
        intent.setAction("AccountService");
        intent.setPackage("com.lorvidor.elvetor");
    }

    /**
     * Sets the enabled state and the text colour together: opaque orange when usable, grey when
     * not, both given as ARGB ints.
     */
    private void updateGetCodeButton(boolean able) {
        if (able) {
            getCodeButton.setEnabled(true);
            getCodeButton.setTextColor(0xFFFF9F00);
        } else {
            getCodeButton.setEnabled(false);
            getCodeButton.setTextColor(0xFF999999);
        }
    }

    /**
     * Enabling turns on both the login and WeChat buttons, while disabling touches only the login
     * button, so callers that need WeChat off disable it themselves. The disabled text is white at
     * alpha 0x99, about 60 percent.
     */
    private void updateLoginButton(boolean able) {
        if (able) {
            wechatLoginButton.setEnabled(true);
            loginButton.setEnabled(true);
            loginButton.setTextColor(0xFFFFFFFF);
        } else {
            loginButton.setEnabled(false);
            loginButton.setTextColor(0x99FFFFFF);
        }
    }


    private TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (phoneInput.getText().length() > 0) {
                deletePhoneButton.setVisibility(View.VISIBLE);
            } else {
                deletePhoneButton.setVisibility(View.GONE);
            }
            // The label test keeps the button off during the countdown: while onTick shows a
            // seconds label, even a valid number such as 13800138000 leaves it disabled. Both
            // checks pass false so typing never raises toasts.
            if (checkPhoneNumber(phoneInput.getText().toString(), false) && getCodeButton.getText().equals("获取动态密码")) {
                updateGetCodeButton(true);
            } else {
                updateGetCodeButton(false);
            }
            // Login needs both fields valid at once, an 11-digit number starting with 1 and
            // exactly six code digits.
            if (checkPhoneNumber(phoneInput.getText().toString(), false) && checkVerifyCode(verifyCodeInput.getText().toString(), false)) {
                updateLoginButton(true);
            } else {
                updateLoginButton(false);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    private TextWatcher codeTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (verifyCodeInput.getText().length() > 0) {
                deleteCodeButton.setVisibility(View.VISIBLE);
            } else {
                deleteCodeButton.setVisibility(View.GONE);
            }

            // Applies the same login rule as the phone watcher, so an edit in either field
            // re-evaluates the same pair of checks.
            if (checkPhoneNumber(phoneInput.getText().toString(), false) && checkVerifyCode(verifyCodeInput.getText().toString(), false)) {
                updateLoginButton(true);
            } else {
                updateLoginButton(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnTouchListener deleteTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only the release clears a field; setText fires that field's watcher, which hides the
            // icon and disables the login button. Returning true consumes the touch, including the
            // down event.
            switch (event.getAction()){
                case MotionEvent.ACTION_UP:
                    switch (view.getId()) {
                        case R.id.login_img_delete_phone:
                            phoneInput.setText("");
                            break;
                        case R.id.login_img_delete_code:
                            verifyCodeInput.setText("");
                            break;
                    }
            }
            return true;
        }
    };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasfocus) {
            // Both fields are EditText, so the cast to TextView holds. Gaining focus shows the
            // matching delete icon only when the field has text; losing focus always hides it.
            String content = ((TextView) view).getText().toString();

            if (hasfocus == true) {
                switch (view.getId()) {
                    case R.id.login_etxt_moble_num:
                        if (!TextUtils.isEmpty(content)) {
                            deletePhoneButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case R.id.login_etxt_verify_code:
                        if (!TextUtils.isEmpty(content)) {
                            deleteCodeButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                switch (view.getId()) {
                    case R.id.login_etxt_moble_num:
                        deletePhoneButton.setVisibility(View.GONE);
                        break;
                    case R.id.login_etxt_verify_code:
                        deleteCodeButton.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }

            }
        }
    };

    private View.OnClickListener getCodeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // The check runs again here with toasts on, so a tap on an invalid number explains
            // itself and leaves the button and timer untouched.
            String phoneNum = phoneInput.getText().toString();
            boolean type = checkPhoneNumber(phoneNum, true);

            if (type) {
                // The button is disabled before the countdown starts and the request is sent, so a
                // second tap cannot request another code; the countdown runs even if the request
                // later fails.
                getCodeButton.setEnabled(false);
                countDownTimer.start();
                requestVerifyCode(new CodeReq(udid, phoneNum, getResources().getString(R.string.app_name)));
                // Focus moves to the code field so the user can type the texted code straight
                // away.
                verifyCodeInput.setFocusable(true);
                verifyCodeInput.setFocusableInTouchMode(true);
                verifyCodeInput.requestFocus();
                verifyCodeInput.requestFocusFromTouch();
                updateGetCodeButton(false);
            }
        }
    };


    private View.OnTouchListener loginTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    switch(view.getId()) {
                        case R.id.login_etxt_in_system:
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    switch(view.getId()) {
                        case R.id.login_etxt_in_system:
                            // Both buttons go off before validation. If either check fails nothing
                            // here turns them back on; the next edit in either field runs the
                            // watchers, which restore the login button.
                            updateLoginButton(false);
                            wechatLoginButton.setEnabled(false);
                            String phoneNum = phoneInput.getText().toString();
                            String verifyCode = verifyCodeInput.getText().toString();
                            // check if phone number is valid
                            boolean phoneFlag = checkPhoneNumber(phoneNum, true);
                            // The && short-circuits, so an invalid phone shows only the phone
                            // toast and the code is not checked.
                            boolean verifyFlag = phoneFlag && checkVerifyCode(verifyCode, true);
                            // if in format, make login request
                            if (phoneFlag && verifyFlag) {
                                LogReporter.getInstance(context).logEvent(new LoginClick(Constants.LoginMethod.Phone));
                                // show is skipped when the dialog is already up, so repeated taps
                                // do not stack it.
                                if (loadingDialog != null && !loadingDialog.isShowing()) {
                                    loadingDialog.show();
                                }

                                requestPhoneLogin(new PhoneLoginReq(udid, phoneNum, verifyCode));
                            }
                            break;
                    }
                    break;
            }
            return true;
        }
    };

    private View.OnClickListener agreementClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            requestUserAgreement();
        }
    };

    private View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // exit login activity 1
            EventBus.getDefault().post(new LoginGiveUpEvent());
            // The give-up event is posted before finishing, the same as the back-key exit.
            LoginActivity.this.finish();
        }
    };

    private void requestVerifyCode(CodeReq req) {
        // The request is sent as a JSON string built by Gson rather than as a typed body, the same
        // as the login and agreement requests.
        String codeReq = new Gson().toJson(req);

        Call<BaseRsp> call = apiClient.getApi().sendVerifyCode(codeReq);
        RspCall<RealRsp<Object>> LoginRsp = new RspCall<RealRsp<Object>>(Object.class) {
            // A successful send needs no handling.
            @Override
            public void onReturn(RealRsp<Object> rsp) {
            }

            @Override
            public void onError(Throwable throwable) {
                // Only an error whose message is exactly "0" produces a toast; other errors pass
                // silently and the countdown keeps running.
                if ("0".equals(throwable.getMessage())) {
                    ToastUtil.showToast(LoginActivity.this, "获取验证码失败");
                }
            }
        };
        apiClient.sendRequest(call, LoginRsp);
    }

    private void requestPhoneLogin(final PhoneLoginReq request) {
        String loginreq = new Gson().toJson(request);

        Call<BaseRsp> call = apiClient.getApi().phoneLogin(loginreq);
        RspCall<RealRsp<LoginRsp>> LoginRsp = new RspCall<RealRsp<LoginRsp>>(LoginRsp.class) {
            @Override
            public void onReturn(RealRsp<LoginRsp> rsp) {
                // The dialog is dismissed in both branches, which through its dismiss listener
                // re-enables the buttons; this callback does not finish the activity.
                final LoginRsp data = rsp.data;
                Log.e("LoginActivity", request.toString());
                // 取消dialog显示
                dismissLoadingDialog();

                // 登陆成功
                if (data != null) {
                    // A non-null data field marks success. The success event is logged with the
                    // login type held before it is overwritten with Constants.MessageType.Login on
                    // the next line, so the order of these two lines matters.
                    LogReporter.getInstance(LoginActivity.this.context).logEvent(new LoginSuccess(Constants.LoginMethod.Phone, MainApplication.getInstance().getLoginType()));
                    MainApplication.getInstance().setLoginType(Constants.MessageType.Login);
                    // 发送登陆成功toast
                    ToastUtil.showToast(LoginActivity.this, ClientConfigStore.getUserLoginSucc(LoginActivity.this));

                    // 保存登陆信息
                    UserPrefs.saveLoginInfo(LoginActivity.this, data, 1);

                    // 关闭键盘
                    InputMethodManager fontInput = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                    // hideSoftInputFromWindow hides the keyboard if it is showing and leaves it hidden otherwise.
                    fontInput.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);

                } else {
                    // 发送登陆失败toast
                    LogReporter.getInstance(LoginActivity.this).logEvent(new LoginFail(Constants.LoginMethod.Phone, "验证码错误"));
                    // A response without data counts as a failed login: LoginFail is logged with
                    // the wrong-code reason and the configured failure text is shown.
                    ToastUtil.showToast(LoginActivity.this, ClientConfigStore.getUserLoginFail(LoginActivity.this));

                }

            }

            @Override
            public void onError(Throwable throwable) {
                Log.i("LoginActivity", throwable.toString());
                dismissLoadingDialog();
                // 发送登陆失败toast
                if ("0".equals(throwable.getMessage())) {
                    ToastUtil.showToast(LoginActivity.this, ClientConfigStore.getUserLoginFail(LoginActivity.this));
                }
                // Unlike the toast, which appears only when the message is "0", the failure event
                // is logged for every error.
                LogReporter.getInstance(LoginActivity.this).logEvent(new LoginFail(Constants.LoginMethod.Phone, "验证码错误"));
            }
        };
        apiClient.sendRequest(call, LoginRsp);
    }

    /**
     * Dismisses only a dialog that is showing, so calling it when nothing is displayed does
     * nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void requestUserAgreement() {
        // The agreement request carries no arguments; an empty UserAgreementReq is serialised as
        // its JSON body.
        String containerReq = new Gson().toJson(new UserAgreementReq());
        Call<BaseRsp> call = apiClient.getApi().getUserAgreement(containerReq);
        RspCall<RealRsp<UserAgreementData>> agreementRsp = new RspCall<RealRsp<UserAgreementData>>(UserAgreementData.class) {
            @Override
            public void onReturn(RealRsp<UserAgreementData> rsp) {
                UserAgreementData data = rsp.data;
                // 跳转到注册协议页面
                if (data != null) {
                    // Nothing opens when data is null, and errors are only logged, so a failed
                    // fetch leaves the user on this screen without a message.
                    Intent intent = new Intent(LoginActivity.this, UserAgreementActivity.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                }

                Log.i("LoginActivity", String.valueOf(data));

            }

            @Override
            public void onError(Throwable throwable) {
                Log.i("LoginActivity", throwable.toString());
            }
        };
        apiClient.sendRequest(call, agreementRsp);

    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private NumberKeyListener numberKeyListener = new NumberKeyListener() {

        @Override
        protected char[] getAcceptedChars() {
            // Restricts both fields to the ten digits; TYPE_CLASS_PHONE asks the keyboard for a
            // phone-style keypad.
            return new char[]{'1','2','3','4','5','6','7','8','9','0'};
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_PHONE;
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from updating the get-code button after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event acts; auto-repeats from a held key, with a repeat count above
        // 0, go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // exit point 2 login activity
            EventBus.getDefault().post(new LoginGiveUpEvent());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            ToastUtil.showToast(LoginActivity.this, msg.obj.toString());
            LoginActivity.this.finish();
        }
    };

    private void initData() {
    }

    /**
     * MAIN mode delivers on the UI thread, so finish runs there whichever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishLoginEvent event) {
        // exit point 3 login activity
        LoginActivity.this.finish();
    }

    /**
     * Valid means exactly 11 digits starting with 1, matched against the whole string: 13800138000
     * passes, while 1380013800 (10 digits) and 23800138000 fail. The literal 手机号码 is rejected like
     * an empty field. Toasts and cursor moves happen only when isshowtoast is true.
     */
    private boolean checkPhoneNumber(String phoneNum, boolean isshowtoast){
        boolean flag;
        // check if phone number is valid
        if (TextUtils.isEmpty(phoneNum) || (phoneNum.equals("手机号码"))) {
            if (isshowtoast) {
                ToastUtil.showToast(this, "手机号码为空");
                phoneInput.setSelection(phoneNum.length());
            }
            flag = false;
            // The cursor moves to the end of the text only on a failed check that shows a toast,
            // so keystrokes through the watchers leave it in place. Callers pass EditText text,
            // which is never null.
        } else if (!phoneNum.matches("[1]\\d{10}")) {
            if (isshowtoast) {
                ToastUtil.showToast(this, "请输入正确手机号码");
                phoneInput.setSelection(phoneNum.length());
            }
            flag = false;
        } else {
            flag = true;
        }

        return flag;
    }

    /**
     * Valid means exactly six digits, matched against the whole string: 123456 passes, while 12345
     * and 1234567 fail. The literal 动态密码 counts as empty. As with the phone check, toasts and
     * cursor moves happen only when isshowtoast is true.
     */
    private boolean checkVerifyCode(String verifyCode, boolean isshowtoast){
        boolean flag;
        // check if verify num is valid
        if (TextUtils.isEmpty(verifyCode) || (verifyCode.equals("动态密码"))) {
            if (isshowtoast) {
                ToastUtil.showToast(this, "动态密码为空");
                verifyCodeInput.setSelection(verifyCode.length());
            }
            flag = false;
        } else if (!verifyCode.matches("\\d{6}")) {
            if (isshowtoast) {
                ToastUtil.showToast(this, "请输入正确动态密码");
                verifyCodeInput.setSelection(verifyCode.length());
            }
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }
}
