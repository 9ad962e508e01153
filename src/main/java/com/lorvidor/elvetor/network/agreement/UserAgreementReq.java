package com.lorvidor.elvetor.network.agreement;

/**
 * 用户协议文档接口请求实体类
 */
@Deprecated
public class UserAgreementReq {
}
