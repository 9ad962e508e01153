/*
 * Holds no fields, and its constructor does nothing.
 */
package com.zalretor.android.lib.pip.req;

/**
 * 空请求（接口不需要参数），用于申明当前请求
 *
 */
public class NullReq {

    public NullReq() {

    }
}
