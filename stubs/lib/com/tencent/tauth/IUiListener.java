// Stand-in for QQ connect's IUiListener (Tencent open SDK, not served).
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
