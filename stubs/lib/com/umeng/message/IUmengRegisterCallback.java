// Stand-in for Umeng push's IUmengRegisterCallback (Umeng push SDK, not served).
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDesc);
}
