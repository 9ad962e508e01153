// Stand-in for QQ connect's UiError (Tencent open SDK, not served).
package com.tencent.tauth;

public class UiError {

    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
