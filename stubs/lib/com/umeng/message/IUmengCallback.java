// Stand-in for Umeng push's IUmengCallback (Umeng push SDK, not served).
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String errorCode, String errorDesc);
}
