/**
 * 评论中的请求
 */
@Deprecated
package com.lorvidor.elvetor.network.comment;
