/*
 * Public del_code and del_msg fields, with no methods.
 */
package com.lorvidor.elvetor.param.interactutil;

/**
 * 删除的数据正常返回 后
 */
public class VoteCommentDelData {
    public  int del_code;
    public String del_msg;

}
