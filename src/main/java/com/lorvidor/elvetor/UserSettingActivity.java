/*
 * Builds the settings screen: a push toggle kept in shared preferences, a cache-size row with a
 * clear-cache popup, a version check, the user agreement and logout. Touch listeners on the rows
 * act on ACTION_UP according to the view id, and either open a popup or send a request through
 * requestManager. Each popup fades in a dimming overlay when it opens and hides it again from its
 * dismiss listener. Network results come back through RspCall subclasses, which cast the result to
 * RealRsp and then update views, show toasts or start activities. onCreate finds the views before
 * loadCacheSize runs, because the version and cache callbacks write into those views.
 */
package com.lorvidor.elvetor;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.lorvidor.elvetor.event.LogoutSuccessEvent;
import com.lorvidor.elvetor.network.agreement.UserAgreementData;
import com.lorvidor.elvetor.network.agreement.UserAgreementReq;
import com.lorvidor.elvetor.network.app.CheckLatestReq;
import com.lorvidor.elvetor.network.app.CheckLatestRsp;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.log.ClearCache;
import com.lorvidor.elvetor.param.log.LogoutEvent;
import com.lorvidor.elvetor.param.log.PushSwich;
import com.lorvidor.elvetor.param.log.UpdateEvent;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.CacheManager;
import com.lorvidor.elvetor.util.CategoryManager;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.ErrorCodeHandler;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.utilView.ClearCachePopupWindow;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.lorvidor.elvetor.utilView.UpdateAppDialog;
import com.lorvidor.elvetor.utilView.UpdateLogoutPopupWindow;

import org.greenrobot.eventbus.EventBus;

public class UserSettingActivity extends BaseActivity {

  /**
   * Anchor view for both popups; they are shown relative to this root layout.
   */
  private LinearLayout rootLayout;

  /**
   * Full-window translucent view placed over the content to dim the screen while a popup is open;
   * it starts hidden.
   */
  private LinearLayout.LayoutParams overlayParams;
  private View overlay;

  private RelativeLayout titleLayout;
  private ImageView backButton;

  private SwitchCompat pushSwitch;

  private RelativeLayout clearCacheLayout;
  private TextView cacheSizeText;
  private ClearCachePopupWindow clearCachePopup;

  private RelativeLayout userPolicyLayout;

  private RelativeLayout checkNewLayout;
  private TextView versionText;

  /**
   * Assigned only when checkUpdate finds a version that needs updating; onActivityResult reads it
   * and skips the call when it is still null.
   */
  private UpdateAppDialog updateDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);

    // Views must exist before loadCacheSize, because its callbacks set cacheSizeText and
    // versionText.
    initViews();
    initData();

    loadCacheSize();
  }

  private void initViews() {

    overlayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                  LinearLayout.LayoutParams.MATCH_PARENT);
    overlay = new View(this);
    // Alpha 128 of 255 gives roughly half-transparent black.
    overlay.setBackgroundColor(Color.argb(128, 0, 0, 0));
    overlay.setVisibility(View.GONE);
    // addContentView stacks the overlay above the layout set by setContentView, so it covers the
    // whole screen when made visible.
    getWindow().addContentView(overlay, overlayParams);

    rootLayout = (LinearLayout) findViewById(R.id.root);

    titleLayout = (RelativeLayout) findViewById(R.id.layout_setting_title);

    backButton = (ImageView) findViewById(R.id.layout_back);
    ViewUtils.expandTouchAreaBy(backButton, 100);

    pushSwitch = (SwitchCompat) findViewById(R.id.setting_push_switch);
    // The switch is on when the key is absent, and otherwise takes the stored value. On a fresh
    // install there is no key, so it shows checked; after the user turns it off, the stored false
    // makes it show unchecked.
    boolean pushOn = !preferences.contains("push_switch")
        || (preferences.contains("push_switch") && preferences.getBoolean("push_switch", true));
    pushSwitch.setChecked(pushOn);
    // The listener is attached after setChecked, so the initial state neither writes to
    // preferences nor logs a toggle event.
    pushSwitch.setOnCheckedChangeListener(pushSwitchListener);

    clearCacheLayout = (RelativeLayout) findViewById(R.id.layout_set_clear_cache);
    clearCacheLayout.setOnTouchListener(menuTouchListener);

    cacheSizeText = (TextView) findViewById(R.id.setting_clear_cache_size);

    // The popup's cancel and confirm buttons report touches to clearCacheTouchListener.
    clearCachePopup = new ClearCachePopupWindow(UserSettingActivity.this, clearCacheTouchListener);
    clearCachePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        // Uses the same 240 ms duration that menuTouchListener passes to showOverlay for this
        // popup.
        hideOverlay(240);
      }
    });

    checkNewLayout = (RelativeLayout) findViewById(R.id.layout_set_check_new);
    checkNewLayout.setOnTouchListener(menuTouchListener);

    versionText = (TextView) findViewById(R.id.setting_version_new);

    userPolicyLayout = (RelativeLayout) findViewById(R.id.layout_set_user_policy);
    userPolicyLayout.setOnTouchListener(menuTouchListener);

    RelativeLayout logoutLayout = (RelativeLayout) findViewById(R.id.layout_logout);
    // The logout row appears only for a logged-in user.
    logoutLayout.setVisibility(UserPrefs.isLoggedIn(this) ? View.VISIBLE : View.GONE);
    logoutLayout.setOnTouchListener(menuTouchListener);

    // Created here, before any touch on the logout row can reach logoutTouchListener, which
    // dismisses it.
    logoutDialog = new UpdateLogoutPopupWindow(UserSettingActivity.this);
    logoutDialog.setButtonTouchListener(logoutTouchListener);
    logoutDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        hideOverlay(250);
      }
    });
  }

  public void backOff(View v) {
    finish();
  }

  /**
   * Makes the overlay visible, then fades its alpha from 0 to 1 over d milliseconds; fillAfter
   * keeps the final alpha once the animation ends.
   */
  private void showOverlay(long d) {

    overlay.setVisibility(View.VISIBLE);

    AlphaAnimation overlayAni = new AlphaAnimation(0, 1);
    overlayAni.setDuration(d);
    overlayAni.setFillAfter(true);

    overlay.setAnimation(overlayAni);
  }

  /**
   * Sets up a fade from 1 to 0 over d milliseconds, then sets the overlay to GONE in the same
   * call.
   */
  private void hideOverlay(long d) {

    AlphaAnimation overlayAni = new AlphaAnimation(1, 0);
    overlayAni.setDuration(d);
    overlayAni.setFillAfter(true);

    overlay.setAnimation(overlayAni);

    overlay.setVisibility(View.GONE);
  }

  private UpdateLogoutPopupWindow logoutDialog;

  /**
   * Shared by the logout popup's buttons. Any button's ACTION_UP dismisses the popup, and only the
   * confirm button goes on to log out.
   */
  private View.OnTouchListener logoutTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_UP:

          logoutDialog.dismissWithAnimation();

          switch (v.getId()) {
            case R.id.btn_sure_logout:

              // Local user info is cleared before the request is sent, so the app is logged out
              // locally whatever the server replies.
              UserPrefs.clearUserInfo(UserSettingActivity.this);
              // The logout call sends an empty JSON object as its body.
              Call<BaseRsp> logoutBuilder = requestManager.getApi().logout("{}");
              RspCall rspCallback = new RspCall(Object.class) {
                @Override
                public void onError(Throwable t) {
                  ThrowableExtension.printStackTrace(t);
                  // Only errors whose message is exactly "0" reach ErrorCodeHandler; any other
                  // error is only printed.
                  if ("0".equals(t.getMessage())) {
                    ErrorCodeHandler.handleErrorCode(t.getMessage(), "退出失败",
                                                     UserSettingActivity.this);
                  }
                }

                @Override
                public void onReturn(Object result) {
                  handleResponse((RealRsp<Object>) result);
                }

                // Runs on success. It resets Constants.lastSource, shows a toast, logs a
                // LogoutEvent, refreshes categories and posts LogoutSuccessEvent so that other
                // subscribers can react.
                public void handleResponse(RealRsp<Object> rsp) {

                  Constants.lastSource = "";

                  ToastUtil.showToast(UserSettingActivity.this, "退出成功");
                  LogReporter.getInstance(context).logEvent(new LogoutEvent());

                  CategoryManager.getInstance().refresh(true);

                  EventBus.getDefault().post(new LogoutSuccessEvent());
                }
              };

              requestManager.sendRequest(logoutBuilder, rspCallback);
              // The activity finishes right after the request is queued, without waiting for its
              // callback.
              UserSettingActivity.this.finish();
              return true;

            default:
              break;
          }

          break;
        default:
          break;
      }

      // Consuming every event keeps the following ACTION_UP coming to this listener.
      return true;
    }
  };

  /**
   * The pressed button turns gray on ACTION_DOWN and returns to white on ACTION_UP or
   * ACTION_CANCEL; ACTION_UP also carries out the chosen action.
   */
  private View.OnTouchListener clearCacheTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          v.setBackgroundResource(R.color.gray_E0E0E0);
          break;
        case MotionEvent.ACTION_UP:
          switch (v.getId()) {
            case R.id.layout_clear_cache_cancel:
              clearCachePopup.dismiss();
              break;
            case R.id.layout_clear_cache_confirm:

              CacheManager.getInstance().clearCache();
              // The label is set straight to "0M" instead of measuring the cache again.
              cacheSizeText.setText("0M");

              clearCachePopup.dismiss();

              ToastUtil.showToast(UserSettingActivity.this,
                                  getResources().getString(R.string.clear_cache_done));

              LogReporter.getInstance(UserSettingActivity.this.context).logEvent(new ClearCache());

              break;
            default:
              break;
          }

          v.setBackgroundResource(R.color.white);
          break;
        case MotionEvent.ACTION_CANCEL:
          v.setBackgroundResource(R.color.white);
          break;
        default:
          break;
      }

      return true;
    }
  };

  /**
   * commit writes the new value synchronously before the toggle is logged as ON or OFF.
   */
  private CompoundButton.OnCheckedChangeListener pushSwitchListener =
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

          SharedPreferences.Editor editor = preferences.edit();
          editor.putBoolean("push_switch", isChecked);
          editor.commit();

          LogReporter.getInstance(UserSettingActivity.this.context)
                     .logEvent(new PushSwich(
                         isChecked ? Constants.ToggleState.ON : Constants.ToggleState.OFF));
        }
      };

  /**
   * Shared by the four setting rows. The casts to RelativeLayout hold because each row it is
   * attached to is looked up as a RelativeLayout in initViews.
   */
  private View.OnTouchListener menuTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          ((RelativeLayout) v).setBackgroundColor(getResources().getColor(R.color.gray_E0E0E0));
          break;
        case MotionEvent.ACTION_UP:
          switch (v.getId()) {
            case R.id.layout_set_clear_cache:
              // The popup is shown at the bottom centre of the root layout, and the dim overlay
              // fades in with it over the same 240 ms.
              clearCachePopup.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                                             0, 0);
              showOverlay(240);
              break;
            case R.id.layout_set_check_new:

              LogReporter.getInstance(UserSettingActivity.this).logEvent(
                  new UpdateEvent(Constants.DialogResult.Manual));
              // The UpdateEvent is logged as a manual check before checkUpdate sends its request.
              checkUpdate();
              break;
            case R.id.layout_set_user_policy:

              requestUserAgreement();

              break;
            case R.id.layout_logout:
              logoutDialog.show(rootLayout);
              break;
            default:
              break;
          }

          ((RelativeLayout) v).setBackgroundColor(getResources().getColor(R.color.white));

          break;
        case MotionEvent.ACTION_CANCEL:
          ((RelativeLayout) v).setBackgroundColor(getResources().getColor(R.color.white));
          break;
        default:
          break;
      }

      return true;
    }
  };

  /**
   * Starts the asynchronous version request, then reads the cache size synchronously. If reading
   * throws, the label keeps the "0M" default.
   */
  private void loadCacheSize() {

    checkLatestVersion();

    String size = "0M";
    try {
      size = CacheManager.getInstance().getTotalCacheSize();
    } catch (Exception e) {
      Log.e("UserSettingActivity", e.toString());
    }

    cacheSizeText.setText(size);
  }

  /**
   * Sends the channel name and the current app version. A null data field means the app is already
   * current, and anything else shows the current-version label followed by the returned version
   * name.
   */
  private void checkLatestVersion() {

    Gson gson = new Gson();
    String jsonStr = gson.toJson(new CheckLatestReq(MainApplication.getInstance().getChannelName(),
                                                    AppData.getInstance(UserSettingActivity.this)
                                                           .getvApp()));
    Call<BaseRsp> call = requestManager.getApi().checkLatest(jsonStr);
    RspCall rspCallback = new RspCall(CheckLatestRsp.class) {
      @Override
      public void onError(Throwable t) {
        if ("0".equals(t.getMessage())) {
          ToastUtil.showToast(UserSettingActivity.this, "版本信息获取失败");
        }
      }

      @Override
      public void onReturn(Object result) {
        handleResponse((RealRsp<CheckLatestRsp>) result);
      }

      public void handleResponse(RealRsp<CheckLatestRsp> response) {
        CheckLatestRsp data = response.data;

        if (data == null) {
          versionText.setText(getResources().getString(R.string.app_already_latest));
        } else {
          versionText.setText(getResources().getString(R.string.app_current_version) + data
              .getVerName());
        }
      }
    };
    requestManager.sendRequest(call, rspCallback);
  }

  private void initData() {
  }

  /**
   * On success with non-null data, opens UserAgreementActivity with the data under the "data"
   * extra. Errors are only logged, so nothing opens.
   */
  private void requestUserAgreement() {

    Gson gson = new Gson();
    String jsonStr = gson.toJson(new UserAgreementReq());
    Call<BaseRsp> call = requestManager.getApi().getUserAgreement(jsonStr);
    RspCall rspCallback = new RspCall(UserAgreementData.class) {
      @Override
      public void onError(Throwable t) {
        Log.i("UserSettingActivity", t.toString());
      }

      @Override
      public void onReturn(Object result) {
        handleResponse((RealRsp<UserAgreementData>) result);
      }

      public void handleResponse(RealRsp<UserAgreementData> response) {
        UserAgreementData data = response.data;
        if (data != null) {

          Intent intent = new Intent(UserSettingActivity.this, UserAgreementActivity.class);
          intent.putExtra("data", data);
          startActivity(intent);
        }

        Log.i("UserSettingActivity", String.valueOf(data));
      }
    };
    requestManager.sendRequest(call, rspCallback);

  }

  /**
   * Unlike checkLatestVersion, this sends a null app version. It shows the already-latest toast
   * when data is null or StringUtil.isVersionSupported accepts the returned version, and otherwise
   * opens UpdateAppDialog.
   */
  private void checkUpdate() {

    Gson gson = new Gson();
    String jsonStr =
        gson.toJson(new CheckLatestReq(MainApplication.getInstance().getChannelName(), null));
    Call<BaseRsp> call = requestManager.getApi().checkLatest(jsonStr);
    RspCall rspCallback = new RspCall(CheckLatestRsp.class) {
      @Override
      public void onError(Throwable t) {
        if ("0".equals(t.getMessage())) {
          ToastUtil.showToast(UserSettingActivity.this, "版本信息获取失败");
        }
      }

      @Override
      public void onReturn(Object result) {
        handleResponse((RealRsp<CheckLatestRsp>) result);
      }

      public void handleResponse(RealRsp<CheckLatestRsp> response) {
        CheckLatestRsp data = response.data;
        if (data == null) {
          ToastUtil.showToast(UserSettingActivity.this, "当前已经是最新版本");
        } else if (StringUtil.isVersionSupported(context, data.getVersion())) {
          ToastUtil.showToast(UserSettingActivity.this, "当前已经是最新版本");
        } else {
          //show version dialog
          updateDialog = new UpdateAppDialog(UserSettingActivity.this, data);
          // Cancelling the dialog logs an UpdateEvent with the Cancel result.
          updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
              LogReporter.getInstance(UserSettingActivity.this).logEvent(
                  new UpdateEvent(Constants.DialogResult.Cancel));
            }
          });
          updateDialog.show();
        }
      }
    };
    requestManager.sendRequest(call, rspCallback);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // When request code 100 returns and an update dialog has been created, install is called on
    // it.
    if (requestCode == 100 && updateDialog != null) {
      updateDialog.install();
    }
  }
}
