/*
 * Runs the account screen, where the user views their profile and can change the avatar or
 * nickname, or log out. Touching a row opens one of three popups over a half-transparent mask, and
 * each popup's dismiss listener fades the mask out again. A new avatar comes from the camera or
 * the gallery, passes through the system crop screen into albumUri, is saved as a PNG by
 * saveBitmapToFile, and is uploaded encrypted; the encrypted reply carries the new icon URL. A
 * changed icon URL or nickname is kept in a field and handed back to the calling activity by
 * setResultData whenever the screen closes.
 */
package com.lorvidor.elvetor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Response;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvidor.elvetor.event.LogoutSuccessEvent;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.tormelix.yhtool.ugcsource.upload.AesCodec;
import com.lorvidor.elvetor.util.CategoryManager;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.ErrorCodeHandler;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.TokenManager2;
import com.lorvidor.elvetor.util.UploadHelper;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.network.user.ChangeNickReq;
import com.lorvidor.elvetor.param.log.LogoutEvent;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.lorvidor.elvetor.utilView.NickUpdatePopup;
import com.lorvidor.elvetor.utilView.UpdateHeadPopupWindow;
import com.lorvidor.elvetor.utilView.UpdateLogoutPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class AccountCenterActivity extends BaseActivity {
  /**
   * Root layout that the popups are anchored to when they are shown.
   */
  private LinearLayout mainContainer;

  private NickUpdatePopup nickPopup;
  private UpdateHeadPopupWindow avatarPicker;
  private UpdateLogoutPopupWindow exitConfirm;

  /**
   * Full-screen dimming view added on top of the content in initViews; it starts out GONE and
   * showMask and hideMask toggle it.
   */
  private View maskView;
  private LinearLayout.LayoutParams layoutParams;

  /**
   * Handles the two buttons of the nickname popup on ACTION_UP. Empty input keeps the popup open
   * and shows a toast. Whitespace-only input is still sent, because TextUtils.isEmpty does not
   * trim. Returning true consumes every event, so no click listener on these buttons would fire.
   */
  private View.OnTouchListener NickUpdateDialogTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          break;
        case MotionEvent.ACTION_MOVE:
          break;
        case MotionEvent.ACTION_UP:
          if (view.getId() == R.id.btn_continue_update) {
            // Stored in the field so that submitNickChange and its callback both read the same
            // value.
            newNick = nickPopup.nickInput.getText().toString();
            if (!TextUtils.isEmpty(newNick)) {
              submitNickChange();
              nickPopup.dismiss();
            } else {
              ToastUtil.showToast(AccountCenterActivity.this, "昵称不能为空");
            }
          } else if (view.getId() == R.id.btn_cancel_update) {
            nickPopup.dismiss();
          }
          break;
      }
      return true;
    }
  };

  /**
   * Handles the album and camera rows of the avatar popup. The row turns gray on press and white
   * again on release. The popup is dismissed before the next step starts, and its dismiss listener
   * hides the mask.
   */
  private View.OnTouchListener pickHeadTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          ((LinearLayout) view).setBackgroundColor(getResources().getColor(R.color.gray_E0E0E0));
          break;
        case MotionEvent.ACTION_MOVE:
          break;
        case MotionEvent.ACTION_UP:
          avatarPicker.dismiss();
          switch(view.getId()) {
            case R.id.head_layout_album:
              // The picked image returns through onActivityResult with request code 1 and is then
              // cropped.
              Intent intent = new Intent(Intent.ACTION_PICK, null);
              intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
              startActivityForResult(intent, 1);
              break;
            case R.id.head_layout_take:
              // The camera opens at once when the permission is already held; otherwise it opens
              // from onRequestPermissionsResult.
              requestCameraPermission();
              break;
          }
          ((LinearLayout) view).setBackgroundColor(getResources().getColor(R.color.white));
          break;
      }
      return true;
    }
  };

  /**
   * Shared by the avatar, nickname and logout rows. Pressing a row highlights it and releasing it
   * restores white. layout_back is skipped for the colour change because initViews finds that id
   * as an ImageView, which the RelativeLayout cast would not accept.
   */
  private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          if (view.getId() != R.id.layout_back)
            ((RelativeLayout) view).setBackgroundColor(getResources().getColor(R.color.gray_E0E0E0));
          break;
        case MotionEvent.ACTION_MOVE:
          break;
        case MotionEvent.ACTION_UP:
          switch (view.getId()) {
            case R.id.layout_edit_head:
              avatarPicker.showAtLocation(mainContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
              showMask(200);
              break;
            case R.id.layout_edit_user_nick:
              // Set before the popup is shown so the soft keyboard resizes the window instead of
              // covering the input.
              nickPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
              nickPopup.showAtLocation(mainContainer, Gravity.CENTER, 0, 0);
              showMask(200);
              // The input is prefilled with the saved nickname and the cursor goes to its end, so
              // the user edits the current name.
              nickPopup.nickInput.setText(UserPrefs.getNickName(AccountCenterActivity.this));
              nickPopup.nickInput.setSelection(nickPopup.nickInput.getText().length());
              break;
            case R.id.account_center_ll_logout:
              exitConfirm.show(mainContainer);
              break;
            case R.id.layout_back:
              setResultData();
              finish();
              break;
            default:
              break;
          }
          if (view.getId() != R.id.layout_back)
            ((RelativeLayout) view).setBackgroundColor(getResources().getColor(R.color.white));
          break;
      }
      return true;
    }
  };

  private RoundedImageView headImageView;
  private ImageView backButton;
  private TextView nickTextView, phoneTextView, wechatTextView, titleTextView;
  private RelativeLayout editHeadLayout, editItemNickLayout, bindWechatLayout, editItemPhoneLayout, exitLayout;

  private String newNick;
  /**
   * Shared prefix for the two temporary image URIs that sit in the root of external storage.
   */
  private static final String FILE_URI_PREFIX = "file:///" + Environment.getExternalStorageDirectory().getPath();

  /**
   * The crop screen writes its output here and saveBitmapToFile reads it back.
   */
  private Uri albumUri = Uri.parse(FILE_URI_PREFIX + "/tempAlbum.jpg");
  /**
   * The camera writes the full photo here, and onActivityResult passes it on to the crop screen.
   */
  private Uri cameraUri = Uri.parse(FILE_URI_PREFIX + "/tempCamera.jpg");

  /**
   * Path of the last PNG written by saveBitmapToFile.
   */
  private String headImagePath;
  private String phoneNumber; // 用户bind的电话

  /**
   * Set only after a successful avatar upload; setResultData returns it under "icon_url".
   */
  String iconUrl;
  /**
   * Set only after a successful nickname change; setResultData returns it under "nick_name".
   */
  String nickName;

  private Long pendingDelay = 0L;
  private int mode = 0;

  /**
   * Handles the logout confirmation popup. The popup is dismissed with animation on any release.
   * Only the confirm button then clears stored user info, fires the logout request and closes the
   * screen at once, without waiting for the reply, so the callback's toast and event post happen
   * after finish.
   */
  private View.OnTouchListener logoutTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
          break;
        case MotionEvent.ACTION_MOVE:
          break;
        case MotionEvent.ACTION_UP:
          exitConfirm.dismissWithAnimation();
          if (view.getId() == R.id.btn_sure_logout) {
            UserPrefs.clearUserInfo(AccountCenterActivity.this);

            Call<BaseRsp> call = apiClient.getApi().logout("{}");
            RspCall callback = new RspCall(Object.class) {
              @Override
              public void onReturn(Object response) {
                // The RspCall base is built with Object.class, so the reply arrives as an Object
                // and is cast to RealRsp here.
                onLogoutSuccess((RealRsp<Object>) response);
              }

              public void onLogoutSuccess(RealRsp<Object> logoutRsp) {
                // Resets shared login-related state, logs the logout, reloads categories, and
                // posts LogoutSuccessEvent so other EventBus subscribers can react.
                Constants.lastSource = "";
                ToastUtil.showToast(AccountCenterActivity.this, "退出成功");
                LogoutEvent logoutEvent = new LogoutEvent();
                LogReporter.getInstance(context).logEvent(logoutEvent);
                CategoryManager.getInstance().refresh(true);
                EventBus.getDefault().post(new LogoutSuccessEvent());
              }

              @Override
              public void onError(Throwable t) {
                ThrowableExtension.printStackTrace(t);
                // Only an error whose message is "0" reaches ErrorCodeHandler; any other error is
                // only printed.
                if("0".equals(t.getMessage())){
                  ErrorCodeHandler.handleErrorCode(t.getMessage(), "退出失败", AccountCenterActivity.this);
                }
              }
            };

            apiClient.sendRequest(call, callback);
            setResultData();
            finish();
          }
          break;
      }
      return true;
    }
  };

  @Override
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= 24) {
      try {
        // allow file:// uris to be passed to the camera and crop activities
        Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
        method.invoke(null);
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
    }

    setContentView(R.layout.activity_account_center);
    initViews();
  }

  /**
   * Binds the views, attaches the row listeners, adds the mask and builds the three popups, in
   * that order. The popups need the listener fields, which already exist because field
   * initialisers run before onCreate.
   */
  private void initViews() {
    mainContainer = (LinearLayout) findViewById(R.id.account_center_root);
    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    maskView = new View(this);

    backButton = (ImageView) findViewById(R.id.layout_back);
    titleTextView = (TextView) findViewById(R.id.account_center_tv_title);
    ViewUtils.expandTouchAreaBy(backButton, 100);

    // Alpha 128 out of 255 gives a black overlay at about 50% opacity.
    maskView.setBackgroundColor(Color.argb(128, 0, 0, 0));
    maskView.setVisibility(View.GONE);
    // addContentView puts the mask above the inflated layout, filling the window through the
    // MATCH_PARENT params.
    getWindow().addContentView(maskView, layoutParams);

    editHeadLayout = (RelativeLayout) findViewById(R.id.layout_edit_head);
    editHeadLayout.setOnTouchListener(itemTouchListener);
    headImageView = (RoundedImageView) findViewById(R.id.account_center_user_head);
    nickTextView = (TextView) findViewById(R.id.account_center_tv_user_nick);
    editItemNickLayout = (RelativeLayout) findViewById(R.id.layout_edit_user_nick);
    editItemNickLayout.setOnTouchListener(itemTouchListener);
    phoneTextView = (TextView) findViewById(R.id.account_center_tv_user_phone);
    wechatTextView = (TextView) findViewById(R.id.account_center_tv_wechat);

    bindWechatLayout = (RelativeLayout) findViewById(R.id.layout_edit_user_wechat);
    editItemPhoneLayout = (RelativeLayout) findViewById(R.id.layout_edit_user_phone);
    exitLayout = (RelativeLayout) findViewById(R.id.account_center_ll_logout);
    exitLayout.setOnTouchListener(itemTouchListener);

    // Opens the login screen when no user is stored but does not finish this one, so setup still
    // completes and onResume refreshes the views on return.
    if (!UserPrefs.isLoggedIn(this)) {
      Intent intent = new Intent(this, LoginActivity.class);
      startActivity(intent);
    }

    avatarPicker = new UpdateHeadPopupWindow(this, pickHeadTouchListener);
    // Every way of closing a popup runs its dismiss listener, so the mask is hidden no matter
    // which button closed it.
    avatarPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        hideMask(250);
      }
    });
    nickPopup = new NickUpdatePopup(this, NickUpdateDialogTouchListener);
    nickPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        hideMask(250);
      }
    });
    exitConfirm = new UpdateLogoutPopupWindow(this);
    exitConfirm.setButtonTouchListener(logoutTouchListener);
    exitConfirm.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        hideMask(250);
      }
    });

    initData();
  }

  private void initData() {
  }

  /**
   * Sends the nickname in newNick, with userId, as a Gson-serialised ChangeNickReq. Only reply
   * code "A0000" updates the label, the stored nickname and the nickName field returned to the
   * caller; any other code shows a retry toast.
   */
  private void submitNickChange() {
    com.google.gson.Gson gson = new com.google.gson.Gson();
    String json = gson.toJson(new ChangeNickReq(userId, newNick));

    Call<BaseRsp> call = apiClient.getApi().changeNick(json);

    RspCall callback = new RspCall(Object.class) {
      @Override
      public void onReturn(Object response) {
        onNickSubmitted((RealRsp<Object>) response);
      }

      public void onNickSubmitted(RealRsp<Object> nickRsp) {
        if ("A0000".equals(nickRsp.code)) {
          nickTextView.setText(newNick);
          UserPrefs.saveNickName(AccountCenterActivity.this, newNick);
          ToastUtil.showToast(AccountCenterActivity.this, "修改成功");
          nickName = newNick;
        } else {
          ToastUtil.showToast(AccountCenterActivity.this, "修改失败，请重新提交");
        }
      }

      @Override
      public void onError(Throwable t) {

        if("0".equals(t.getMessage())){
          ErrorCodeHandler.handleErrorCode(t.getMessage(), "修改失败，请重新提交", AccountCenterActivity.this);
        }
      }
    };
    apiClient.sendRequest(call, callback);
  }

  /**
   * Called from onResume, so the profile reflects whatever was saved while another screen was on
   * top, such as after login. It fills the nickname with a fixed default when none is stored,
   * loads the icon with a placeholder, and shows either the phone row or the bound-account row.
   */
  private void refreshUserInfo() {
    String nick = UserPrefs.getNickName(this);
    String wx = UserPrefs.getBindNickName(this);

    if (!TextUtils.isEmpty(nick)) {
      nickTextView.setText(nick);
    } else {
      nickTextView.setText("南瓜大侠");
    }
    GlideHelper.getRequestManager(context).load(UserPrefs.getIcon(this))
        .placeholder(R.drawable.default_avatar_unlogined).into(headImageView);

    phoneNumber = UserPrefs.getPhone(this);
    if (TextUtils.isEmpty(phoneNumber)) {
      wechatTextView.setText(wx);
      editItemPhoneLayout.setVisibility(View.GONE);
      bindWechatLayout.setVisibility(View.VISIBLE);
    } else {
      // Masks the middle of the phone number, for example "12345678901" becomes "123" + "****" +
      // "8901" through substring(0, 3) and substring(7). This assumes at least 7 characters.
      phoneTextView.setText(phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7));
      editItemPhoneLayout.setVisibility(View.VISIBLE);
      bindWechatLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onBackPressed() {
    setResultData();
    super.onBackPressed();
  }

  /**
   * Always reports RESULT_OK. Extras are added only for the values changed during this visit, so
   * the caller must check whether they are present. Every path that closes the screen calls this
   * before finishing.
   */
  private void setResultData() {
    Intent intent = new Intent();
    if (!TextUtils.isEmpty(iconUrl)) {
      intent.putExtra("icon_url", iconUrl);
    }
    if (!TextUtils.isEmpty(nickName)) {
      intent.putExtra("nick_name", nickName);
    }
    setResult(Activity.RESULT_OK, intent);
  }

  public void backOff(View view) {
    setResultData();
    finish();
  }

  /**
   * Makes the mask visible and fades it in over the given milliseconds; setFillAfter keeps it at
   * full alpha when the animation ends.
   */
  private void showMask(long time) {
    maskView.setVisibility(View.VISIBLE);
    AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f);
    alphaAnim.setDuration(time);
    alphaAnim.setFillAfter(true);
    maskView.setAnimation(alphaAnim);
  }

  /**
   * Sets the fade-out animation and then hides the mask right away.
   */
  private void hideMask(long time) {
    AlphaAnimation alphaAnim = new AlphaAnimation(1f, 0f);
    alphaAnim.setDuration(time);
    alphaAnim.setFillAfter(true);
    maskView.setAnimation(alphaAnim);
    maskView.setVisibility(View.GONE);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    refreshUserInfo();
  }

  /**
   * The full photo goes to cameraUri through EXTRA_OUTPUT, and request code 0 routes the result to
   * cropping in onActivityResult.
   */
  private void launchCamera() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
    intent.putExtra("camerasensortype", 2);
    startActivityForResult(intent, 0);
  }

  boolean cameraPermissionGranted = false;

  /**
   * Requests CAMERA with request code 1 when it is not granted, and otherwise opens the camera
   * directly.
   */
  public void requestCameraPermission() {
    List<String> permissions = new ArrayList<>();
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      permissions.add(Manifest.permission.CAMERA);
    }
    if (permissions.size() > 0) {
      cameraPermissionGranted = false;
      ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
    } else {
      cameraPermissionGranted = true;
      launchCamera();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Request code 1 is used only by requestCameraPermission. Any denied entry stops the loop and
    // shows a toast. An empty grantResults array leaves granted true, so the camera opens.
    switch (requestCode) {
      case 1:
        boolean granted = true;

        for (int grantedResult : grantResults) {
          if (grantedResult != PackageManager.PERMISSION_GRANTED) {
            granted = false;
            break;
          }
        }

        if (!granted) {
          ToastUtil.showToast(this, "没有相机权限，请手动增加权限");
        } else {
          cameraPermissionGranted = true;
          launchCamera();
        }
    }
  }

  /**
   * Receives the avatar upload reply. onProgress is empty, so no progress is shown. Every failure
   * path, including non-200 status, a parsing or decryption exception, or a network failure, ends
   * in the same retry toast.
   */
  private UploadHelper.UploadListener uploadCallback = new UploadHelper.UploadListener() {
    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
      try {
        if (response.code() == 200) {
          JSONObject backObject = new JSONObject(response.body().string());

          // The outer JSON field "data" is encrypted and is decrypted with the same token and
          // userId slices used in onActivityResult to encrypt the request. A token shorter than 32
          // characters or a userId shorter than 16 throws, and the catch block below handles it.
          String content = backObject.getString("data");
          String decryptBackData = AesCodec.decrypt(TokenManager2.getInstance().getValidToken().substring(0, 32),
              userId.substring(0, 16), content);

          backObject = new JSONObject(decryptBackData);
          String content2 = backObject.getString("code");
          // Inner codes: empty means a network toast, "U0002" means a failure toast, and "A0000"
          // means success. Any other code gives no feedback.
          if (TextUtils.isEmpty(content2)) {
            ToastUtil.showToast(AccountCenterActivity.this, "网络异常，请重新上传头像");
          } else if (content2.equals("U0002")) {
            ToastUtil.showToast(AccountCenterActivity.this, "修改失败，请重新上传头像");
          } else if (content2.equals("A0000")) {
            JSONObject jo = new JSONObject(backObject.getString("data"));
            // The new URL is saved to prefs, kept in iconUrl for setResultData, and reloaded into
            // the avatar view.
            UserPrefs.saveIcon(AccountCenterActivity.this, jo.getString("icon_url"));
            iconUrl = jo.getString("icon_url");
            GlideHelper.getRequestManager(context).load(UserPrefs.getIcon(AccountCenterActivity.this))
                .placeholder(R.drawable.default_avatar_unlogined).into(headImageView);
            ToastUtil.showToast(AccountCenterActivity.this, "头像修改成功");
          }
        } else {
          ToastUtil.showToast(AccountCenterActivity.this, "网络异常，请重新上传头像");
        }
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
        ToastUtil.showToast(AccountCenterActivity.this, "网络异常，请重新上传头像");
      }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable e) {
      ThrowableExtension.printStackTrace(e);
      ToastUtil.showToast(AccountCenterActivity.this, "网络异常，请重新上传头像");
    }
  };

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 0:
          try {
            cropImage(cameraUri);
          } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
          }
          break;

        case 1:
          try {
            // Each step sits in its own try block, so an exception, for example from a null data
            // intent, is only printed and the flow stops quietly.
            Uri newUri = data.getData();
            if (newUri != null) {
              cropImage(newUri);
            }
          } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
          }
          break;

        case 2:
          try {
            File headImageFile = saveBitmapToFile();

            // The upload carries an encrypted empty JSON object, built with the first 32
            // characters of the valid token and the first 16 of userId; the reply is decrypted
            // with the same pair.
            String postData = AesCodec.encrypt(TokenManager2.getInstance().getValidToken().substring(0, 32),
                userId.substring(0, 16), "{}");
            if (headImageFile != null)
              UploadHelper.uploadFile(headImageFile, "icon", postData, false, uploadCallback);
          } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
          }
          break;
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Re-encodes the cropped image at albumUri as a PNG with a random UUID name under uh_uh/head on
   * external storage, creating the folder if needed. Any failure, including an undecodable image
   * that makes decodeStream return null, ends in the catch block and returns null, which makes
   * onActivityResult skip the upload.
   */
  private File saveBitmapToFile() {
    InputStream inputStream = null;
    FileOutputStream outputStream = null;
    Bitmap bitmap = null;
    try {
      inputStream = getContentResolver().openInputStream(albumUri);

      String dir = Environment.getExternalStorageDirectory() + "/uh_uh/head/";
      File file = new File(dir);
      if (!file.exists()) {
        file.mkdirs();
      }
      headImagePath = dir + "uhh_" + UUID.randomUUID().toString() + ".png";
      outputStream = new FileOutputStream(headImagePath);
      bitmap = BitmapFactory.decodeStream(inputStream);
      // PNG is lossless, so Bitmap.compress ignores the quality value of 50.
      bitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
      inputStream.close();
      bitmap.recycle();
      return new File(headImagePath);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
        }
      }
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }
    return null;
  }

  /**
   * Asks a crop activity for a square 1:1 image scaled to 200x200 pixels. With return-data false
   * the result is written to albumUri instead of coming back in the intent. Request code 2 sends
   * it on to saving and uploading.
   */
  public void cropImage(Uri uri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 200);
    intent.putExtra("outputY", 200);
    intent.putExtra("scale", true);
    intent.putExtra("return-data", false);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, albumUri);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
    intent.putExtra("noFaceDetection", true);

    startActivityForResult(intent, 2);
  }
}
