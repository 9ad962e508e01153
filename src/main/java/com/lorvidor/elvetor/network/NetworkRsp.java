/*
 * Generic response envelope holding a message, a code, a time and a typed payload; all four are
 * set once in the constructor and only read afterwards.
 */
package com.lorvidor.elvetor.network;

@Deprecated
public class NetworkRsp<T> {


  private String msg;
  private String code;
  private Long time;
  private T data;

  public NetworkRsp(String msg, String code, Long time, T data) {
    this.msg = msg;
    this.code = code;
    this.time = time;
    this.data = data;
  }

  public String getMsg() {
    return msg;
  }

  public String getCode() {
    return code;
  }

  public Long getTime() {
    return time;
  }

  public T getData() {
    return data;
  }
}
