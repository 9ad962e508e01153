/*
 * Holds no fields, and its constructor does nothing.
 */
package com.zalretor.android.lib.pip.req.agreement;

public class UserAgreementReq {

    public UserAgreementReq() {

    }
}
