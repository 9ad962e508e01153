/*
 * Declares an empty deprecated request type with no fields or methods.
 */
package com.lorvidor.elvetor.network.user;

@Deprecated
public class UserInfoReq {
}
