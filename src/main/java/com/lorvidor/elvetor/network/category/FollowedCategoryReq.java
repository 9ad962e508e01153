package com.lorvidor.elvetor.network.category;

/**
 * 请求已关注的类别
 */
@Deprecated
public class FollowedCategoryReq {
}
